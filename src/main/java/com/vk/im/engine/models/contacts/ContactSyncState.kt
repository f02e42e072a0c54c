package com.vk.im.engine.models.contacts

/** The phone book sync: not started, running, or done. */
enum class ContactSyncState {
    NONE,
    IN_PROGRESS,
    DONE
}
