package com.vk.im.engine.internal.storage.delegates.upload

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's upload part; no job of the engine reads or writes it yet. */
class UploadStorageManager(private val env: CacheEnvironment)
