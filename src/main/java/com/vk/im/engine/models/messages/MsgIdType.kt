package com.vk.im.engine.models.messages

/** Which id a message is looked up by: the local id or the server's (vk) id. */
enum class MsgIdType {
    LOCAL_ID,
    VK_ID
}
