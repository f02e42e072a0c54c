package com.vk.im.engine.internal.storage.delegates.system

import com.vk.im.engine.internal.storage.CacheEnvironment

/**
 * The cache's own state: whether it is to be wiped before the next start, and the sync phase
 * that marks which stored rows came from the current sync.
 */
class SystemStorageManager(private val env: CacheEnvironment) {
    private val keyValue get() = env.storageManager.keyValue

    fun isInvalid(): Boolean = keyValue.getString(KEY_INVALID) == "1"

    fun markInvalid() = keyValue.putString(KEY_INVALID, "1")

    fun getPhaseId(): Int = keyValue.getLong(KEY_PHASE)?.toInt() ?: 0

    /** Starts a new sync phase: rows stored earlier read as expired. */
    fun incrementPhaseId(): Int {
        val phase = getPhaseId() + 1
        keyValue.putLong(KEY_PHASE, phase.toLong())
        return phase
    }

    private companion object {
        const val KEY_INVALID = "system_invalid"
        const val KEY_PHASE = "system_phase_id"
    }
}
