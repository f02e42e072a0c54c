package com.vk.im.ui.bridges

/** What the messages components reach the app through: the openers of links and attachments. */
interface ImBridge {
    val bridge: com.vk.im.ui.a.ImBridge
}
