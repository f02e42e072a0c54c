package com.vk.im.engine.models.dialogs

/** Which dialogs the list shows: the main list, the unread ones, or the message requests. */
enum class DialogsFilter(val id: Int) {
    MAIN(0),
    UNREAD(1),
    REQUESTS(2)
}
