/*
 * Lazily loads one value from storage on the first get and keeps it in memory. A set with a
 * different value writes it to storage, then to memory, then reports the old and new pair to the
 * optional trigger. The fields are read and written under lock, but the storage read runs outside
 * it.
 */
package com.vk.im.engine.internal.storage.memcache

import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.models.StorageModelReplacement

/**
 * кеширует одно значение, лениво загружаемое из хранилища
 *
 * @param getFromStorageFunc возвращает значение из хранилища
 * @param putToStorageFunc принемает T записывает значение
 */
internal class StorageMemCacheSingleHelper<T>(
    private val trigger: StorageTrigger<T>?,
    private val getFromStorageFunc: () -> T,
    private val putToStorageFunc: (T) -> Unit
) {
    private val lock = Any()
    /**
     * Tracked apart from value so that a loaded null is not read from storage again.
     */
    private var loaded = false
    private var value: T? = null

    fun get(): T {
        if (!isLoaded()) {
            // Two threads may both read storage here, and only the first to take the lock keeps
            // its result.
            val stored = getFromStorageFunc()
            synchronized(lock) {
                if (!loaded) {
                    value = stored
                    loaded = true
                }
            }
        }
        return getValue()
    }

    //Если value не меняется, то ничего не делаем.
    fun set(newValue: T) {
        // May cause the initial storage load, so that there is an old value to compare against.
        val oldValue = get()
        if (oldValue != newValue) {
            putToStorageFunc(newValue)
            setValue(newValue)
            notifyReplacement(oldValue, newValue)
        }
    }

    private fun notifyReplacement(oldItem: T, newItem: T) {
        trigger?.onReplaced(listOf(StorageModelReplacement(oldItem, newItem)))
    }

    private fun setValue(value: T) {
        synchronized(lock) {
            this.value = value
            this.loaded = true
        }
    }

    private fun isLoaded() = synchronized(lock) { loaded }

    private fun getValue(): T {
        return synchronized(lock) { value as T }
    }
}
