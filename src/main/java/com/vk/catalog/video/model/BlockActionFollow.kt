/*
 * A catalog block standing for a follow action on one owner, holding no items and showing the
 * profile photo as its only image. The profile or group is attached after construction and kept
 * across serialization.
 */
package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.vk.core.serialize.Serializer
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group

class BlockActionFollow : Block {
    val ownerId: Int
    var profile: UserProfile? = null
    var group: Group? = null

    constructor(s: Serializer) : super(s) {
        ownerId = s.readInt()
        // Fields are read in the order serializeTo writes them: owner id, then group, then
        // profile.
        group = s.readStreamParcelable<Group>(Group::class.java.classLoader)
        profile = s.readStreamParcelable<UserProfile>(UserProfile::class.java.classLoader)
    }

    constructor(blockId: String, ownerId: Int)
            : super(Block.Type.ACTION, "", blockId) {
        this.ownerId = ownerId
    }

    override fun getImagesCount() = 1

    override fun getImageUrl(index: Int, sizeType: Int): String? = profile?.photo

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeInt(ownerId)
        s.writeStreamParcelable(group)
        s.writeStreamParcelable(profile)
    }

    override fun addItems(items: List<*>) {}

    override fun getSpanSize() = 1

    override fun getItemsCount() = 0

    override fun getItems() = emptyList<Any>()

    override fun clear() = Unit

    /**
     * The group wins when both are present; for a profile, friend status 1 or 3 counts, and with
     * neither owner the result is false.
     */
    fun isFollowed(): Boolean {
        return group?.let {
            it.isMember || it.memberStatus > 0
        } ?: profile?.let {
            it.isFriend || it.friendStatus == 1 || it.friendStatus == 3
        } ?: false
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<BlockActionFollow> {
            override fun createFromSerializer(s: Serializer) = BlockActionFollow(s)
            override fun newArray(size: Int) = arrayOfNulls<BlockActionFollow>(size)
        }
    }
}
