/*
 * Holds what a local document needs before its upload ends, and writes it to a Serializer as seven
 * values that CREATOR reads back in the same order.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A file of the device attached as a document, to be uploaded (upload [uploadId]) before it is sent. */
class PendingDocumentAttachment(
        val title: String,
        val thumb: String,
        val size: Int,
        val url: String,
        val ownerId: Int,
        val uploadId: Int,
        val extension: String
) : Attachment() {
    /**
     * The order title, thumb, size, url, ownerId, uploadId, extension must match the reads in
     * CREATOR; changing one side alone shifts every later value.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(thumb)
        s.writeInt(size)
        s.writeString(url)
        s.writeInt(ownerId)
        s.writeInt(uploadId)
        s.writeString(extension)
    }

    override fun toString() = url

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PendingDocumentAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<PendingDocumentAttachment>(size)
            // Kotlin evaluates arguments left to right, so the reads follow the write order. Each
            // null string becomes empty.
            override fun createFromSerializer(s: Serializer) = PendingDocumentAttachment(s.readString() ?: "", s.readString() ?: "",
                    s.readInt(), s.readString() ?: "", s.readInt(), s.readInt(), s.readString() ?: "")
        }
    }
}
