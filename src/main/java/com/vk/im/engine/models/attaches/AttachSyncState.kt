package com.vk.im.engine.models.attaches

/** Where an attach stands: to be uploaded, uploading, on the server, refused, or failed. */
enum class AttachSyncState(val id: Int) {
    UPLOAD_REQUIRED(0),
    UPLOADING(1),
    DONE(2),
    REJECTED(3),
    ERROR(4);

    companion object {
        @JvmStatic
        fun fromId(id: Int): AttachSyncState = values().firstOrNull { it.id == id } ?: DONE
    }
}
