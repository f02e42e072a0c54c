/*
 * Rx Action that, when run, removes from the delegate's data set the item at the position fixed
 * when the action was built.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import io.reactivex.functions.Action

internal class RemoveItemAction(private val delegate: WidgetDelegate, private val position: Int): Action {
    override fun run() {
        delegate.dataSet().removeAt(position)
    }
}
