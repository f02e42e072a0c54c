/*
 * Reads back a Photos entry field by field: type, post id, source id, publisher, date, the
 * attachment list, an int, and a comment preview. These are passed to the Photos constructor in
 * that order. The stream must follow the same order on the writing side.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.CommentPreview
import com.vk.dto.newsfeed.Owner

/** Reads Photos in the order of Photos.serializeTo. */
class PhotosCreator : Serializer.ParcelableCreator<Photos>() {
    override fun newArray(size: Int) = arrayOfNulls<Photos>(size)

    override fun createFromSerializer(s: Serializer): Photos {
        val type = s.readInt()
        val postId = s.readInt()
        val sourceId = s.readInt()
        val publisher = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
        val date = s.readInt()
        // The count and items as Serializer lists write them.
        val items = s.readList<Attachment>(Attachment::class.java.classLoader)
        // Kotlin evaluates arguments left to right, so this readInt runs after the list and before
        // the preview is read.
        return Photos(type, postId, sourceId, publisher, date, items, s.readInt(),
                s.readStreamParcelable(CommentPreview::class.java.classLoader))
    }
}
