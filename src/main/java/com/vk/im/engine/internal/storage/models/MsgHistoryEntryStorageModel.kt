package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.Weight

/** A message's place in its dialog's history: local id, server id and weight. */
data class MsgHistoryEntryStorageModel(val msgId: Int, val vkId: Int, val weight: Weight)
