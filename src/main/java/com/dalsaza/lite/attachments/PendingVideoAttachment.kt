package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A video of the device attached before it is uploaded: the upload ([uploadId]) that sends it. */
class PendingVideoAttachment(val uploadId: Int) : Attachment() {
    override fun serializeTo(s: Serializer) {
        s.writeInt(uploadId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PendingVideoAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<PendingVideoAttachment>(size)
            override fun createFromSerializer(s: Serializer) = PendingVideoAttachment(s.readInt())
        }
    }
}
