package com.vk.im.engine.internal.storage

/** Gives the cache's delegates the trigger that hears their changes of a model type. */
interface StorageTriggerFactory {
    fun <T> create(type: Class<T>): StorageTrigger<T>?
}
