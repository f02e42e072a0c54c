package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A photo of the device attached to a post: it is uploaded to the wall before the post goes out. */
class PendingPhotoAttachment(val uri: String) : Attachment() {
    override fun serializeTo(s: Serializer) {
        s.writeString(uri)
    }

    override fun toString() = uri

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PendingPhotoAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<PendingPhotoAttachment>(size)
            override fun createFromSerializer(s: Serializer) = PendingPhotoAttachment(s.readString() ?: "")
        }
    }
}
