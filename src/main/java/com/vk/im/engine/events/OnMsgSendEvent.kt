package com.vk.im.engine.events

/** Messages of a dialog were queued for sending. */
class OnMsgSendEvent(changerTag: Any?, val dialogId: Int, val localIds: List<Int>) : Event(changerTag)
