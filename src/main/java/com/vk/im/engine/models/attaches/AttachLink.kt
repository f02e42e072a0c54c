/*
 * Holds a link attach with no server id, so getRemoteId stays 0 and the access key stays empty.
 * Its stream form is url, title, text and image list, then the base fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A link with its snippet.
 */
data class AttachLink(
        val url: String = "",
        val title: String = "",
        val text: String = "",
        val imageList: ImageList = ImageList()
) : BaseAttach() {

    constructor(s: Serializer) : this(s.readString()!!, s.readString()!!, s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    /**
     * Computed each time from imageList; as a body property it takes no part in the data class's
     * equals or copy.
     */
    val hasImage: Boolean
        get() = imageList.isNotEmpty()

    override fun writeContent(s: Serializer) {
        s.writeString(url)
        s.writeString(title)
        s.writeString(text)
        s.writeStreamParcelable(imageList)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachLink> = serializerCreator(::AttachLink)
    }
}
