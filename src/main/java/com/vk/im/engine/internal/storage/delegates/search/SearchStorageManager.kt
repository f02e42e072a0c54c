package com.vk.im.engine.internal.storage.delegates.search

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's search part; no job of the engine reads or writes it yet. */
class SearchStorageManager(private val env: CacheEnvironment)
