package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntSet

/**
 * Entities by id as a load gives them: the cached ones (with the ids among them that are out of
 * date in expired) and the ids that were asked for and not found (missed).
 */
class EntityIntMap<T>(val cached: SparseArray<T>) {
    val missed: IntSet = IntArraySet()
    val expired: IntSet = IntArraySet()

    constructor(capacity: Int) : this(SparseArray<T>(capacity))

    fun markMissed(id: Int) {
        missed.add(id)
    }

    fun markExpired(id: Int) {
        expired.add(id)
    }

    fun getCached(id: Int): T? = cached.get(id)

    /** Whether an entity with the id is held, up to date or not. */
    fun contains(id: Int): Boolean = cached.indexOfKey(id) >= 0

    /** Whether an up-to-date entity with the id is held. */
    fun isCached(id: Int): Boolean = contains(id) && !expired.contains(id)

    fun values(): List<T> = List(cached.size()) { cached.valueAt(it) }

    fun size(): Int = cached.size()

    fun containsMissing(): Boolean = !missed.isEmpty()

    fun containsExpired(): Boolean = !expired.isEmpty()

    /** The ids that a refresh must load: the missed and the expired ones. */
    fun collectMissedExpired(): IntCollection = IntArraySet(missed).also { it.addAll(expired) }

    fun clear() {
        cached.clear()
        removeAll(missed)
        removeAll(expired)
    }

    /** Takes the entities of [from] over this map's (they are newer), with their expired and missed marks. */
    fun putAll(from: EntityIntMap<T>?) {
        from ?: return
        for (i in 0 until from.cached.size()) {
            val id = from.cached.keyAt(i)
            cached.put(id, from.cached.valueAt(i))
            missed.remove(id)
            if (from.expired.contains(id)) expired.add(id) else expired.remove(id)
        }
        from.missed.forEach(IntCollection.Visitor { if (!contains(it)) missed.add(it) })
    }

    /** Drops the ids that [from] holds. */
    fun subtract(from: EntityIntMap<T>?) {
        from ?: return
        for (i in 0 until from.cached.size()) {
            val id = from.cached.keyAt(i)
            cached.remove(id)
            expired.remove(id)
        }
    }

    /** The ids that both maps hold. */
    fun intersection(other: EntityIntMap<T>?): IntCollection {
        val result = IntArrayList()
        other ?: return result
        for (i in 0 until cached.size()) {
            val id = cached.keyAt(i)
            if (other.contains(id)) result.add(id)
        }
        return result
    }

    override fun equals(other: Any?): Boolean = other is EntityIntMap<*> && values() == other.values() &&
            keys() == other.keys() && missed == other.missed && expired == other.expired

    override fun hashCode(): Int = values().hashCode()

    override fun toString(): String = "EntityIntMap(cached=${values()}, missed=$missed, expired=$expired)"

    private fun keys(): List<Int> = List(cached.size()) { cached.keyAt(it) }

    private fun removeAll(set: IntSet) {
        while (!set.isEmpty()) set.remove(set.valueAt(0))
    }

    companion object {
        /** Reads a map that [write] wrote; the entities are of [type]. */
        @JvmStatic
        fun <T : Serializer.StreamParcelable> read(s: Serializer, type: Class<T>): EntityIntMap<T> {
            val size = s.readInt()
            val map = EntityIntMap<T>(size)
            for (i in 0 until size) {
                map.cached.put(s.readInt(), s.readStreamParcelable<T>(type.classLoader))
            }
            s.readIntArray().forEach { map.missed.add(it) }
            s.readIntArray().forEach { map.expired.add(it) }
            return map
        }

        @JvmStatic
        fun <T : Serializer.StreamParcelable> write(map: EntityIntMap<T>, s: Serializer) {
            s.writeInt(map.cached.size())
            for (i in 0 until map.cached.size()) {
                s.writeInt(map.cached.keyAt(i))
                s.writeStreamParcelable(map.cached.valueAt(i))
            }
            s.writeIntArray(toArray(map.missed))
            s.writeIntArray(toArray(map.expired))
        }

        private fun toArray(ids: IntCollection): IntArray = IntArray(ids.size()) { ids.valueAt(it) }
    }
}
