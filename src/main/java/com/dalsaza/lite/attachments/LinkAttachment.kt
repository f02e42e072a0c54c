/*
 * Holds one URL, which it writes to a Serializer, reads back through CREATOR and gives as is from
 * toString.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A link attached to a post. */
class LinkAttachment(val url: String) : Attachment() {
    override fun serializeTo(s: Serializer) {
        s.writeString(url)
    }

    override fun toString() = url

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<LinkAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<LinkAttachment>(size)
            // A null string read back becomes empty, so url is never null.
            override fun createFromSerializer(s: Serializer) = LinkAttachment(s.readString() ?: "")
        }
    }
}
