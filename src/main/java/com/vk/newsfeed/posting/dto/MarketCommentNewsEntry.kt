package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A market item's comment opened for editing. */
class MarketCommentNewsEntry(itemId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(itemId, text, attachments) {
    override val typeId: Int
        get() = 21

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MarketCommentNewsEntry>() {
            override fun createFromSerializer(s: Serializer) =
                    MarketCommentNewsEntry(s.readInt(), s.readString() ?: "", s.readList<Attachment>(Attachment::class.java.classLoader) ?: ArrayList())

            override fun newArray(size: Int) = arrayOfNulls<MarketCommentNewsEntry>(size)
        }
    }
}
