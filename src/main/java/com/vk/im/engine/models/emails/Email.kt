/*
 * Presents an e-mail address as a Profile, so it can stand where a member's profile is expected.
 * Only id and address are stored and serialized; every other Profile property is a fixed value.
 */
package com.vk.im.engine.models.emails

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile

/**
 * An e-mail address that takes part in a dialog; its title is the address.
 */
data class Email(override val id: Int = 0, val address: String = "") : Serializer.StreamParcelableAdapter(), Profile {

    override val title: String
        get() = address

    /**
     * Always empty, because an address carries no domain or screen name of its own.
     */
    override val domain: String
        get() = ""

    /**
     * Builds a new empty ImageList on each read, so two reads never return the same object.
     */
    override val avatar: ImageList
        get() = ImageList()

    override val isVerified: Boolean
        get() = false

    /**
     * The unique id is the plain id, with no member type mixed in.
     */
    override fun getUniqueId(): Int = id

    override fun getMemberType(): MemberType = MemberType.EMAIL

    override fun isOnline(): Boolean = false

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(address)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Email> = object : Serializer.ParcelableCreator<Email>() {
            // Reads id and then address, in the order serializeTo writes them. A null address
            // fails at the !!.
            override fun createFromSerializer(s: Serializer): Email = Email(s.readInt(), s.readString()!!)
            override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)
        }
    }
}
