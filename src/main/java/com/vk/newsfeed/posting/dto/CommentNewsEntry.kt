package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/** A comment opened in the composer for editing: of a board topic, of a market item (the item's id) or of a wall post. */
abstract class CommentNewsEntry(private val itemId: Int, private val text: String, private val attachments: List<Attachment>) : NewsEntry() {
    fun getItemId(): Int = itemId

    fun getText(): String = text

    fun getAttachments(): List<Attachment> = attachments

    override fun serializeTo(s: Serializer) {
        s.writeInt(itemId)
        s.writeString(text)
        s.writeStreamParcelableList(attachments)
    }
}
