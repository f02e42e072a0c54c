package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's dialogs: their rows, message requests, counts, members and list state. */
class DialogsStorageManager(env: CacheEnvironment) {
    val entries = DialogsEntryStorageManager(env)
    val msgRequests = DialogsMsgRequestsStorageManager(entries)
    val counts = DialogsCountStorageManager(env)
    val members = DialogMembersStorageManager(env)
    val history = DialogsHistoryStorageManager(env)
}
