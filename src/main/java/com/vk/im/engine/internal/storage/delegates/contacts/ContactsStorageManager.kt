package com.vk.im.engine.internal.storage.delegates.contacts

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's contacts part; no job of the engine reads or writes it yet. */
class ContactsStorageManager(private val env: CacheEnvironment)
