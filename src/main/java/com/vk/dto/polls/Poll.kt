package com.vk.dto.polls

import android.util.SparseArray
import com.vk.core.serialize.Serializer

/**
 * A poll: its id, its owner's id, and the users shown as its voters' faces (owners, by user id;
 * null where the user is not known yet).
 */
data class Poll(
        val id: Int,
        val ownerId: Int,
        val ownerIds: List<Int> = emptyList(),
        val owners: SparseArray<Owner>? = null
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeIntArray(ownerIds.toIntArray())
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Poll> = object : Serializer.ParcelableCreator<Poll>() {
            override fun createFromSerializer(s: Serializer): Poll = Poll(s.readInt(), s.readInt(), s.readIntArray().toList())
            override fun newArray(size: Int): Array<Poll?> = arrayOfNulls(size)
        }
    }
}
