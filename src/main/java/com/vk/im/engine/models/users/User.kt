/*
 * Holds a user's profile data and serializes it as a flat run of primitives, strings and one
 * nested ImageList, which the Serializer constructor reads back in the same order. contactId is
 * the only nullable number, so it travels as a presence flag followed by the value when present.
 * Sex and online status travel as int codes through UserSex and Online. The Profile members map
 * onto these fields, with the user id as the unique id.
 */
package com.vk.im.engine.models.users

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Online
import com.vk.im.engine.models.Profile

/**
 * A user as the users table stores it; the names come in the nominative and accusative cases.
 */
data class User(
        override val id: Int = 0,
        val contactId: Int? = null,
        val contactName: String? = null,
        override val domain: String = "",
        val sex: UserSex = UserSex.UNKNOWN,
        override val avatar: ImageList = ImageList(),
        val blocked: Boolean = false,
        val blockedByMe: Boolean = false,
        val deactivated: Boolean = false,
        val verified: Boolean = false,
        val online: Online = Online.NONE,
        val lastSeen: Long = 0,
        val firstNameNom: String = "",
        val lastNameNom: String = "",
        val firstNameAcc: String = "",
        val lastNameAcc: String = "",
        val canCall: Boolean = false,
        val isService: Boolean = false,
        val syncTime: Long = 0,
        val friendStatus: Int = 0,
        val mobilePhone: String = "",
        val isClosed: Boolean = false,
        val canAccessClosed: Boolean = false
) : Serializer.StreamParcelableAdapter(), Profile {

    /** Reads the fields in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
            s.readInt(),
            if (s.readBoolean()) s.readInt() else null,
            s.readString(),
            s.readString()!!,
            UserSex.fromInt(s.readInt()),
            s.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!!,
            s.readBoolean(),
            s.readBoolean(),
            s.readBoolean(),
            s.readBoolean(),
            Online.fromInt(s.readInt()),
            s.readLong(),
            s.readString()!!,
            s.readString()!!,
            s.readString()!!,
            s.readString()!!,
            s.readBoolean(),
            s.readBoolean(),
            s.readLong(),
            s.readInt(),
            s.readString()!!,
            s.readBoolean(),
            s.readBoolean())

    override val isVerified: Boolean
        get() = verified

    /** The first and last name. */
    override val title: String
        get() = "$firstNameNom $lastNameNom".trim()

    /** The first name alone. */
    val shortName: String
        get() = firstNameNom

    /**
     * The user id doubles as the Profile's unique id.
     */
    override fun getUniqueId(): Int = id

    override fun getMemberType(): MemberType = MemberType.USER

    /**
     * Any status other than NONE counts as online.
     */
    override fun isOnline(): Boolean = online != Online.NONE

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        // The flag tells the reader whether an int follows. With contactId null only false is
        // written, and the constructor passes null without a further read.
        s.writeBoolean(contactId != null)
        if (contactId != null) s.writeInt(contactId)
        // contactName may be null, and the constructor reads it back without the !! check it
        // applies to the other strings.
        s.writeString(contactName)
        s.writeString(domain)
        // Sex is stored by its numeric code rather than its ordinal. UserSex.fromInt turns codes
        // it does not know into UNKNOWN.
        s.writeInt(sex.toInt())
        s.writeStreamParcelable(avatar)
        s.writeBoolean(blocked)
        s.writeBoolean(blockedByMe)
        s.writeBoolean(deactivated)
        s.writeBoolean(verified)
        // Online status is likewise stored as its int code.
        s.writeInt(online.toInt())
        s.writeLong(lastSeen)
        s.writeString(firstNameNom)
        s.writeString(lastNameNom)
        s.writeString(firstNameAcc)
        s.writeString(lastNameAcc)
        s.writeBoolean(canCall)
        s.writeBoolean(isService)
        s.writeLong(syncTime)
        s.writeInt(friendStatus)
        s.writeString(mobilePhone)
        s.writeBoolean(isClosed)
        s.writeBoolean(canAccessClosed)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<User> = Creator()
    }
}
