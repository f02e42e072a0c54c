/*
 * Group data model for the messaging engine that exposes a group as a Profile and can be stored
 * through Serializer. serializeTo writes the fields into a stream. CREATOR reads them back by
 * calling the private Serializer constructor. The copy constructor and the data-class defaults
 * build instances directly.
 */
package com.vk.im.engine.models.groups

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile

/**
 * Every field has a default, so Group() is an empty group with id 0. As a data class, equals and
 * hashCode compare all ten constructor properties.
 */
data class Group(
        override val id: Int = 0,
        override val title: String = "",
        override val domain: String = "",
        override val avatar: ImageList = ImageList(),
        val type: GroupType = GroupType.GROUP,
        override val isVerified: Boolean = false,
        val isMsgReceiveEnabled: Boolean = false,
        val syncTime: Long = 0,
        val onlineStatus: OnlineStatus = OnlineStatus.NONE,
        val answerMinutes: Int = 0
) : Serializer.StreamParcelableAdapter(), Profile {

    /**
     * Copies each property by reference, so the new Group shares the same ImageList instance as
     * the source.
     */
    constructor(from: Group) : this(
            from.id,
            from.title,
            from.domain,
            from.avatar,
            from.type,
            from.isVerified,
            from.isMsgReceiveEnabled,
            from.syncTime,
            from.onlineStatus,
            from.answerMinutes
    )

    /**
     * Reads fields in the exact order serializeTo writes them; any change to either list must be
     * mirrored in the other, or every later field is misread. readString()!! throws if a null
     * string was stored.
     */
    private constructor(s: Serializer) : this(
            s.readInt(),
            s.readString()!!,
            s.readString()!!,
            s.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!!,
            GroupType.fromValue(s.readInt()),
            s.readBoolean(),
            s.readBoolean(),
            s.readLong(),
            OnlineStatus.fromInt(s.readInt()),
            s.readInt()
    )

    /**
     * Both enums are stored as plain ints: type through its value and onlineStatus through
     * toInt(). They are turned back into enums by GroupType.fromValue and OnlineStatus.fromInt.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(domain)
        // The avatar is written as a nested stream parcelable. On reading, it is rebuilt with
        // ImageList's class loader.
        s.writeStreamParcelable(avatar)
        s.writeInt(type.value)
        s.writeBoolean(isVerified)
        s.writeBoolean(isMsgReceiveEnabled)
        s.writeLong(syncTime)
        s.writeInt(onlineStatus.toInt())
        s.writeInt(answerMinutes)
    }

    /** The group's name as the dialogs list shows it. */
    val groupTitle: String
        get() = title

    override fun getUniqueId(): Int {
        return id
    }

    override fun getMemberType(): MemberType {
        return MemberType.GROUP
    }

    /**
     * Always returns false, whatever onlineStatus holds.
     */
    override fun isOnline(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Group> = object : Serializer.ParcelableCreator<Group>() {
            // Delegates to the private Serializer constructor, which is reachable only from inside
            // Group.
            override fun createFromSerializer(s: Serializer): Group = Group(s)

            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
