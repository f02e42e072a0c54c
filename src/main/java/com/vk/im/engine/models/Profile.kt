package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * What a user, a group, a contact or an e-mail shows as a dialog member.
 */
interface Profile : Serializer.StreamParcelable, WithId {
    val title: String
    val domain: String
    val avatar: ImageList
    val isVerified: Boolean

    /** The member's display name. */
    val name: String
        get() = title

    val imageList: ImageList
        get() = avatar

    val localId: Int
        get() = id

    fun hasId(): Boolean = id != 0

    fun getUniqueId(): Int

    fun getMemberType(): MemberType

    fun isOnline(): Boolean

}
