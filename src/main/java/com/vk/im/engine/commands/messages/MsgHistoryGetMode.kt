package com.vk.im.engine.commands.messages

/** Where a page of a dialog's messages is taken from. */
enum class MsgHistoryGetMode {
    SINCE_VK_ID,
    AROUND_VK_ID,
    SINCE_WEIGHT,
    AROUND_WEIGHT,
    AROUND_UNREAD
}
