package com.vk.im.engine.events

import com.vk.im.engine.utils.collection.IntCollection

/** The message-request status of the dialogs changed. */
class OnMsgRequestStatusChangedEvent(changerTag: Any?, val dialogIds: IntCollection) : Event(changerTag)
