package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.ImEngine
import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.internal.storage.models.DialogStorageModel

/** The engine's triggers: the stored dialogs' changes reach a [StorageTriggerHandler]; other models have none. */
class StorageTriggerFactoryImpl(private val imEngine: ImEngine) : StorageTriggerFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(type: Class<T>): StorageTrigger<T>? =
        if (type == DialogStorageModel::class.java) StorageTriggerHandler(imEngine) as StorageTrigger<T> else null
}
