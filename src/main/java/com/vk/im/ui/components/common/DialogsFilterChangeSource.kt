package com.vk.im.ui.components.common

/** Where a change of the dialogs list's filter came from. */
enum class DialogsFilterChangeSource {
    LIST_WITH_ITEMS
}
