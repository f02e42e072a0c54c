package com.vk.im.engine.internal.storage.delegates.account

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's account part; no job of the engine reads or writes it yet. */
class AccountStorageManager(private val env: CacheEnvironment)
