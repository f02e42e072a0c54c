package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.StorageTriggerFactory

/** No triggers: changes of the cache reach nobody. */
object StorageTriggerFactoryNoOp : StorageTriggerFactory {
    override fun <T> create(type: Class<T>): StorageTrigger<T>? = null
}
