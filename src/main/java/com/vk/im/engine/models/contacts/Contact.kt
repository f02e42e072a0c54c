/*
 * Holds a phone book contact as a Profile and writes it to a stream in the order id, title, phone,
 * user id, avatar, which the creator reads back in the same order. The Profile members it has no
 * data for are fixed: an empty domain, never verified or online, member type CONTACT, and a unique
 * id equal to id.
 */
package com.vk.im.engine.models.contacts

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile

/**
 * A phone book contact; userId is the user it was matched to, if any.
 */
data class Contact(
        override val id: Int = 0,
        override val title: String = "",
        val phone: String = "",
        val userId: Int? = null,
        override val avatar: ImageList = ImageList()
) : Serializer.StreamParcelableAdapter(), Profile {

    override val domain: String
        get() = ""

    override val isVerified: Boolean
        get() = false

    override fun getUniqueId(): Int = id

    override fun getMemberType(): MemberType = MemberType.CONTACT

    override fun isOnline(): Boolean = false

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(phone)
        // A missing user is written as 0, and the creator turns 0 back into null.
        s.writeInt(userId ?: 0)
        s.writeStreamParcelable(avatar)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Contact> = object : Serializer.ParcelableCreator<Contact>() {
            override fun createFromSerializer(s: Serializer): Contact = Contact(s.readInt(), s.readString()!!, s.readString()!!,
                    s.readInt().takeIf { it != 0 }, s.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
