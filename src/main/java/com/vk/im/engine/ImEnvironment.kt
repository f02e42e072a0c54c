package com.vk.im.engine

import com.vk.api.internal.ApiManager
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.internal.ComposingStore
import com.vk.im.engine.internal.EventBus
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member
import com.vk.instantjobs.InstantJobManager

/**
 * What a command sees of the running engine: settings, cache, API, jobs and events.
 */
interface ImEnvironment {
    val config: ImConfig
    val storageManager: StorageManager
    val eventBus: EventBus
    val apiManager: ApiManager
    val currentMember: Member
    val composing: ComposingStore

    fun jobManager(): InstantJobManager

    /** Runs [cmd] on the calling thread, as a part of the command [source]. */
    fun <V> submitCommandDirect(source: Any?, cmd: ImEngineCmd<V>): V

    fun emitEvent(source: Any?, event: Event)

    fun syncStateProvider(): SyncStateProvider

    fun currentTimeMillis(): Long
}
