package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A wall post's comment opened for editing; its item is the wall's owner. */
class WallCommentNewsEntry(ownerId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(ownerId, text, attachments) {
    override val typeId: Int
        get() = 22

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<WallCommentNewsEntry>() {
            override fun createFromSerializer(s: Serializer) =
                    WallCommentNewsEntry(s.readInt(), s.readString() ?: "", s.readList<Attachment>(Attachment::class.java.classLoader) ?: ArrayList())

            override fun newArray(size: Int) = arrayOfNulls<WallCommentNewsEntry>(size)
        }
    }
}
