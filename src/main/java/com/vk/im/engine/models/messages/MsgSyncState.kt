package com.vk.im.engine.models.messages

/** Where a message stands: being sent, on the server, or failed to send. */
enum class MsgSyncState(val id: Int) {
    IN_PROGRESS(0),
    DONE(1),
    ERROR(2);

    companion object {
        @JvmStatic
        fun fromId(id: Int): MsgSyncState = values().firstOrNull { it.id == id } ?: DONE
    }
}
