package com.dalsaza.lite.fragments.messages.dialogs

import com.dalsaza.lite.shortcuts.ImDialogShortcutArgs
import com.vk.im.ui.components.dialogs_list.DialogItem
import com.vk.lists.ListDataSet

/** The dialogs list as its rows' options act on it: its rows, and a user's dialog's shortcut on the home screen. */
interface WidgetDelegate {
    fun dataSet(): ListDataSet<DialogItem>

    fun handleShortcut(args: ImDialogShortcutArgs)
}
