package com.vk.im.ui.components.dialogs_list

/** What a tap on a dialog does: open it, or choose it for the screen that asked. */
enum class SelectionMode {
    OPEN,
    CHOOSE
}
