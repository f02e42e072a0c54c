/*
 * Holds a document attach; the stream carries id, owner id and key, then title, size as a long,
 * extension, url and the preview list, then the base fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A document (a file); preview is the picture of an image document.
 */
data class AttachDoc(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val size: Long = 0,
        val extension: String = "",
        val url: String = "",
        val preview: ImageList = ImageList()
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readLong(), s.readString()!!, s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    /**
     * Compares without regard to case, so "GIF" and "gif" both count; an empty extension gives
     * false.
     */
    fun isGif(): Boolean = extension.equals("gif", ignoreCase = true)

    /**
     * Depends only on the preview list, not on the extension: a gif with an empty preview returns
     * false.
     */
    fun hasPreview(): Boolean = preview.isNotEmpty()

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeLong(size)
        s.writeString(extension)
        s.writeString(url)
        s.writeStreamParcelable(preview)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachDoc> = serializerCreator(::AttachDoc)
    }
}
