package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter

/** How far a filter's dialog list is loaded: its oldest weight and whether the server has more. */
data class DialogsHistoryMetaStorageModel(
    val filter: DialogsFilter,
    val oldestWeight: Weight,
    val fullyFetched: Boolean,
    val phaseId: Int
)
