/*
 * Puts a size-limited LRU memory cache, keyed by the int id that idProvider returns, in front of
 * the storage read and write functions. Reads take hits from the cache, fetch all misses in one
 * storage call, and cache what comes back. The change, changeAll and save paths compare each old
 * item with its new one by equality. They put only the differing items into the cache and storage,
 * then pass the old and new pairs to the optional trigger. The cache is shared by all threads,
 * while missedIds and changes are per-thread scratch lists that each call clears before use.
 */
package com.vk.im.engine.internal.storage.memcache

import android.util.LruCache
import android.util.SparseArray
import com.vk.core.extensions.append
import com.vk.core.extensions.emptySparseArray
import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.models.StorageModelReplacement
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

/**
 * кеширует объекты по их идентификатору [T] -> Int
 *
 * @param maxSize максимально допустимый размер кеша
 * @param idProvider принемает модель, возвращате идентификатор как Int
 * @param getFromStorageFunc функция получения элементов с диска
 * @param putToStorageFunc фунция записи элементов на диск
 */
internal open class StorageMemCacheByIdHelper<T>(
    private val maxSize: Int,
    private val trigger: StorageTrigger<T>?,
    private val idProvider: T.() -> Int,
    private val getFromStorageFunc: (IntCollection) -> SparseArray<T>,
    private val putToStorageFunc: (Collection<T>) -> Unit
) {
    /**
     * Holds at most maxSize entries and drops the least recently used one when a put goes past
     * that.
     */
    private val cache = LruCache<Int, T>(maxSize)
    /**
     * Reused per thread for the ids that one getByIds call did not find in the cache, so calls on
     * different threads never share it.
     */
    private val missedIds by threadLocal { IntArrayList() }
    /**
     * Per-thread list of modified items that changeAll or save gather before writing them to the
     * cache and storage.
     */
    private val changes by threadLocal { mutableListOf<T>() }

    fun getMaxSize(): Int = maxSize

    fun getCached(id: Int): T? = cache[id]

    /**
     * The result holds cache hits plus storage results, and ids found in neither are simply
     * absent. Example: for ids [1, 2, 3] with only 2 cached, storage is called once with [1, 3].
     */
    fun getByIds(ids: IntCollection): SparseArray<T> {
        if (ids.isEmpty()) {
            return emptySparseArray()
        }
        val result = SparseArray<T>(ids.size)
        missedIds.clear()
        missedIds.ensureCapacity(ids.size)
        for (i in 0 until ids.size) {
            val id = ids.valueAt(i)
            val cached = cache[id]
            if (cached != null) {
                // The hit is keyed by the item's own idProvider value, not by the id that was
                // asked for.
                result.put(cached.idProvider(), cached)
            } else {
                missedIds.add(id)
            }
        }
        if (missedIds.isNotEmpty()) {
            val dbLoaded = getFromStorageFunc(missedIds)
            for (i in 0 until dbLoaded.size()) {
                val loadedId = dbLoaded.keyAt(i)
                val loadedItem = dbLoaded.valueAt(i)
                // Loaded items are cached so the next lookup of the same id skips storage; an item
                // that save() cached meanwhile is newer than the one read here and stays.
                synchronized(cache) { if (cache[loadedId] == null) cache.put(loadedId, loadedItem) }
            }
            // Storage results are added after the cache hits in the same result.
            result.append(dbLoaded)
        }
        return result
    }

    fun getById(id: Int): T? {
        var result = cache[id]
        if (result == null) {
            // Falls back to a one-id batch load, which also caches the loaded item.
            result = getByIds(intListOf(id)).get(id)
        }
        return result
    }

    open fun clear() {
        cache.evictAll()
    }

    /**
     * Does nothing when the id is in neither the cache nor storage. Otherwise the cache is updated
     * before the storage write, and the trigger runs last.
     */
    fun change(id: Int, changeInMemFunc: (T) -> T, changeInStorageFunc: (T) -> Unit) {
        val existed = getById(id) ?: return
        val modified = changeInMemFunc(existed)
        if (existed != modified) {
            cache.put(id, modified)
            changeInStorageFunc(modified)
            notifyReplacement(existed, modified)
        }
    }

    fun changeAll(
        ids: IntCollection,
        changeInMemFunc: (T) -> T,
        changeInStorageFunc: (Collection<T>) -> Unit
    ) {
        // Ids missing from both the cache and storage are skipped, because only loaded items reach
        // changeInMemFunc.
        val existedItems = getByIds(ids)
        val modelReplacements = arrayListOf<StorageModelReplacement<T>>()
        changes.clear()
        for (i in 0 until existedItems.size()) {
            val existedItem = existedItems.valueAt(i)
            val modifiedItem = changeInMemFunc(existedItem)
            if (existedItem != modifiedItem) {
                changes += modifiedItem
                modelReplacements += StorageModelReplacement(existedItem, modifiedItem)
            }
        }
        if (changes.isNotEmpty()) {
            changes.forEach { cache.put(it.idProvider(), it) }
            changeInStorageFunc(changes)
        }
        if (modelReplacements.isNotEmpty()) {
            notifyChanges(modelReplacements)
        }
    }

    fun putItem(item: T) = save(listOf(item))

    /**
     * Only fills the cache: nothing is written to storage and the trigger is not called.
     */
    fun putAll(values: Collection<T>) {
        values.forEach { cache.put(it.idProvider(), it) }
    }

    /**
     * Loads the current items first so that unchanged ones are neither written nor reported. An id
     * with no old item is reported with a null old value.
     */
    fun save(values: Collection<T>) {
        if (values.isEmpty()) {
            return
        }
        val ids = IntArrayList(values.size)
        ids.ensureCapacity(values.size)
        values.forEach {
            ids.add(it.idProvider())
        }
        val oldItems = getByIds(ids)
        // Duplicate ids in values collapse here to the last item with that id. For example, two
        // items with id 5 leave only the second.
        val newItems = SparseArray<T>(values.size)
        values.forEach {
            newItems.put(it.idProvider(), it)
        }
        val modelReplacements = arrayListOf<StorageModelReplacement<T>>()
        changes.clear()
        for (i in 0 until newItems.size()) {
            val newItemId = newItems.keyAt(i)
            val newItem = newItems.valueAt(i)
            val oldItem = oldItems[newItemId]
            if (oldItem != newItem) {
                changes += newItem
                modelReplacements += StorageModelReplacement(oldItem, newItem)
            }
        }
        if (changes.isNotEmpty()) {
            changes.forEach { cache.put(it.idProvider(), it) }
            putToStorageFunc(changes)
        }
        if (modelReplacements.isNotEmpty()) {
            notifyChanges(modelReplacements)
        }
    }

    private fun notifyReplacement(oldItem: T, newItem: T) {
        trigger?.onReplaced(listOf(StorageModelReplacement(oldItem, newItem)))
    }

    private fun notifyChanges(replacements: Collection<StorageModelReplacement<T>>) {
        if (replacements.isNotEmpty()) {
            trigger?.onReplaced(replacements)
        }
    }
}
