/*
 * Rebuilds a CommentPreview from a Serializer stream. It reads an int, a string, an attachment
 * list, an owner, another int and a boolean, in that order, and the writer must use the same
 * order.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

class CommentPreviewCreator : Serializer.ParcelableCreator<CommentPreview>() {

    override fun createFromSerializer(serializer: Serializer): CommentPreview {
        // The !! throws if the stream holds a null string.
        return CommentPreview(
            serializer.readInt(),
            serializer.readString()!!,
            serializer.readList(Attachment::class.java.classLoader),
            serializer.readStreamParcelable(Owner::class.java.classLoader),
            serializer.readInt(),
            serializer.readBoolean()
        )
    }

    override fun newArray(size: Int): Array<CommentPreview?> {
        return arrayOfNulls(size)
    }

}
