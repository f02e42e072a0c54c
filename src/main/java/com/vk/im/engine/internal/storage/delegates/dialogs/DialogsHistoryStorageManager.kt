/*
 * Stores, for each dialog filter, how far its list is loaded: the oldest loaded weight, whether
 * the end was reached, and the sync phase.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.internal.storage.models.DialogsHistoryMetaStorageModel

/** The cache's dialogs_history_meta: how far each filter's dialog list is loaded. */
class DialogsHistoryStorageManager(private val env: CacheEnvironment) {

    fun putMetaToDb(meta: Collection<DialogsHistoryMetaStorageModel>) {
        for (m in meta) {
            // Writes one REPLACE per entry, with fullyFetched stored as 1 or 0. An empty
            // collection writes nothing.
            env.database.execSQL("REPLACE INTO dialogs_history_meta (filter_id, oldest_weight, fully_fetched, phase_id) VALUES (?, ?, ?, ?)",
                arrayOf<Any?>(m.filter.id, m.oldestWeight.value, if (m.fullyFetched) 1 else 0, m.phaseId))
        }
    }
}
