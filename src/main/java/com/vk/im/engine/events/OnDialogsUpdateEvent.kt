package com.vk.im.engine.events

import com.vk.im.engine.utils.collection.IntCollection

/** The stored dialogs of [dialogIds] changed. */
class OnDialogsUpdateEvent(changerTag: Any?, val dialogIds: IntCollection) : Event(changerTag) {
    override fun toString(): String = "OnDialogsUpdateEvent(dialogIds=$dialogIds)"
}
