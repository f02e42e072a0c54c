package com.vk.im.engine.internal

/** Names of the command queues: the commands of one queue run one after another. */
object QueueNames {
    @JvmStatic
    fun forMsgRequestStatusChangeCmd(): String = "msg_request_status_change"
}
