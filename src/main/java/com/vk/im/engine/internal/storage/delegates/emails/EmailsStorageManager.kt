package com.vk.im.engine.internal.storage.delegates.emails

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's emails part; no job of the engine reads or writes it yet. */
class EmailsStorageManager(private val env: CacheEnvironment)
