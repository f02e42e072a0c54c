/*
 * Holds a poll's id, owner and shown users, and moves them through a Serializer stream:
 * serializeTo writes them and CREATOR reads them back in the same order.
 */
package com.vk.dto.polls

import android.util.SparseArray
import com.vk.core.serialize.Serializer

/**
 * A poll of owner [ownerId], with the users shown with it: [ownerIds], and in [owners] each one's
 * [Owner] by id, or null while it is not known yet.
 */
class Poll(
        val id: Int,
        val ownerId: Int,
        val ownerIds: List<Int>,
        val owners: SparseArray<Owner?>?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeIntArray(ownerIds.toIntArray())
        // -1 stands for a null owners map, so the reader can tell it from an empty one. Each entry
        // follows as its key and then its Owner, so {5: owner} writes 1, 5, owner.
        s.writeInt(owners?.size() ?: -1)
        for (i in 0 until (owners?.size() ?: 0)) {
            s.writeInt(owners!!.keyAt(i))
            s.writeStreamParcelable(owners.valueAt(i))
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Poll>() {
            override fun newArray(size: Int) = arrayOfNulls<Poll>(size)
            override fun createFromSerializer(s: Serializer): Poll {
                val id = s.readInt()
                val ownerId = s.readInt()
                val ownerIds = s.readIntArray()?.toList() ?: emptyList()
                val count = s.readInt()
                // With count -1 the loop below runs no times, so owners!! is never reached on a
                // null map.
                val owners = if (count < 0) null else SparseArray<Owner?>(count)
                for (i in 0 until count) {
                    owners!!.put(s.readInt(), s.readStreamParcelable(Owner::class.java.classLoader))
                }
                return Poll(id, ownerId, ownerIds, owners)
            }
        }
    }
}
