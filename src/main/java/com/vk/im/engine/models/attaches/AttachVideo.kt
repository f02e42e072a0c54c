/*
 * Holds a video attach; the stream carries id, owner id and key, then title, duration and the
 * preview list, then the local id and sync state.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.VideoPreview
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * A video; previews are the sizes of its preview picture.
 */
data class AttachVideo(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val duration: Int = 0,
        val previews: List<VideoPreview> = emptyList()
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readInt(), s.readModels<VideoPreview>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeInt(duration)
        // The previews go as one list, which the reading constructor takes back with readModels;
        // an empty list is the default when none are passed.
        s.writeStreamParcelableList(previews)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachVideo> = serializerCreator(::AttachVideo)
    }
}
