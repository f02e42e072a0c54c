/*
 * Serializes a tag as id then name, and CREATOR reads them back in that same order.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** A tag of the user's faves; tags are the same when their ids are. */
class FaveTag(val id: Int, val name: String) : Serializer.StreamParcelableAdapter() {
    constructor(json: JSONObject) : this(json.getInt("id"), json.getString("name"))

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
    }

    /**
     * Equality and hash use only the id, so a renamed tag still matches its older copy in sets.
     */
    override fun equals(other: Any?) = other is FaveTag && other.id == id

    override fun hashCode() = id

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<FaveTag>() {
            override fun createFromSerializer(s: Serializer) = FaveTag(s.readInt(), s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<FaveTag>(size)
        }
    }
}
