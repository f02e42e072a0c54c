package com.vk.im.engine.internal.storage.delegates.queue

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's queue part; no job of the engine reads or writes it yet. */
class QueueStorageManager(private val env: CacheEnvironment)
