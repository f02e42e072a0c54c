package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A board topic's comment opened for editing. */
class BoardCommentNewsEntry(topicId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(topicId, text, attachments) {
    override val typeId: Int
        get() = 20

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<BoardCommentNewsEntry>() {
            override fun createFromSerializer(s: Serializer) =
                    BoardCommentNewsEntry(s.readInt(), s.readString() ?: "", s.readList<Attachment>(Attachment::class.java.classLoader) ?: ArrayList())

            override fun newArray(size: Int) = arrayOfNulls<BoardCommentNewsEntry>(size)
        }
    }
}
