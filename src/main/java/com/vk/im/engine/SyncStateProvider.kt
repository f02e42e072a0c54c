package com.vk.im.engine

import com.vk.im.engine.models.attaches.AttachSyncState

/** The sync state that the attaches and nested messages the server sends take. */
fun interface SyncStateProvider {
    fun current(): AttachSyncState
}
