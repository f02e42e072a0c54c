/*
 * Holds a chat's settings and moves them through a stream as title, avatar, owner, member count,
 * active members, then seven flags. Reading and writing must keep the same order: only their
 * position tells the flags apart, so swapping two would silently swap their values rather than
 * fail.
 */
package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * A chat's settings: title, avatar, owner, member count, the members active lately, and what the
 * account may do in it.
 */
data class ChatSettings(
        val title: String = "",
        val avatar: ImageList = ImageList(),
        val owner: Member = Member(),
        val membersCount: Int = 0,
        val activeMembers: List<Member> = emptyList(),
        val isChannel: Boolean = false,
        val isKicked: Boolean = false,
        val isLeft: Boolean = false,
        val canInvite: Boolean = false,
        val canChangeInfo: Boolean = false,
        val canChangePinnedMsg: Boolean = false,
        val canPromoteUsers: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    /**
     * Each argument is read in the order serializeTo writes it; after the active member list come
     * isChannel, isKicked, isLeft, canInvite, canChangeInfo, canChangePinnedMsg and
     * canPromoteUsers.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readModel<ImageList>(), s.readModel<Member>(), s.readInt(),
            s.readModels<Member>(), s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(),
            s.readBoolean(), s.readBoolean())

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(avatar)
        s.writeStreamParcelable(owner)
        s.writeInt(membersCount)
        // The active members go as one list, which the reading constructor reads back with
        // readModels.
        s.writeStreamParcelableList(activeMembers)
        s.writeBoolean(isChannel)
        s.writeBoolean(isKicked)
        s.writeBoolean(isLeft)
        s.writeBoolean(canInvite)
        s.writeBoolean(canChangeInfo)
        s.writeBoolean(canChangePinnedMsg)
        s.writeBoolean(canPromoteUsers)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ChatSettings> = serializerCreator(::ChatSettings)
    }
}
