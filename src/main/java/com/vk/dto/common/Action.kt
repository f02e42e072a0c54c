/*
 * A button action with a type and a url, either of which may be null. serializeTo writes the
 * fields, and CREATOR reads them back in the same order, type first. Equality and the hash both
 * use the two fields.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer

/** What a card's button does: its kind and the link it opens. */
class Action(val type: String?, val url: String?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(url)
    }

    override fun equals(other: Any?) = other is Action && other.type == type && other.url == url

    /**
     * A null field hashes as 0: type "a" with url null gives "a".hashCode() * 31.
     */
    override fun hashCode() = (type?.hashCode() ?: 0) * 31 + (url?.hashCode() ?: 0)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Action>() {
            // Arguments are evaluated left to right, so the first string read becomes type,
            // matching serializeTo.
            override fun createFromSerializer(s: Serializer) = Action(s.readString(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<Action>(size)
        }
    }
}
