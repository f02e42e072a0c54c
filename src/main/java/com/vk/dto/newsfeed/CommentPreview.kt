package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/**
 * A comment shown under a feed entry: its id, text, attachments, author and date, and a flag whose
 * meaning no caller shows. Written in the order that CommentPreviewCreator reads.
 */
class CommentPreview(val id: Int, val text: String, val attachments: List<Attachment>?, val owner: Owner?,
                     val date: Int, val flag: Boolean) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(text)
        s.writeStreamParcelableList(attachments)
        s.writeStreamParcelable(owner)
        s.writeInt(date)
        s.writeBoolean(flag)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<CommentPreview> = CommentPreviewCreator()
    }
}
