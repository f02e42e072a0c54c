package com.vk.im.engine

import com.vk.im.engine.models.SyncState

/** The environment's current sync state. */
fun interface SyncStateProvider {
    fun current(): SyncState
}
