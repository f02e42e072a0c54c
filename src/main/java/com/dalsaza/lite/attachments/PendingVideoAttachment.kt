package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A video of the device (uri) attached to a post, whose upload (uploadId) runs while the post is written. */
class PendingVideoAttachment(val uri: String, val uploadId: Int) : Attachment() {
    override fun serializeTo(s: Serializer) {
        s.writeString(uri)
        s.writeInt(uploadId)
    }

    override fun toString() = uri

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PendingVideoAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<PendingVideoAttachment>(size)
            override fun createFromSerializer(s: Serializer) = PendingVideoAttachment(s.readString() ?: "", s.readInt())
        }
    }
}
