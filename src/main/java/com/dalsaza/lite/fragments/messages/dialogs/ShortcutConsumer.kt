/*
 * Rx Consumer of dialog shortcut arguments: each value goes to the delegate's handleShortcut
 * first, and the callback runs after that.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import com.dalsaza.lite.shortcuts.ImDialogShortcutArgs
import io.reactivex.functions.Consumer

internal class ShortcutConsumer<T>(private val delegate: WidgetDelegate,
                                  private val callback: () -> Unit) : Consumer<ImDialogShortcutArgs> {
    override fun accept(args: ImDialogShortcutArgs) {
        delegate.handleShortcut(args)
        return callback()
    }

}
