/*
 * Holds a story attach whose content is its image list, along with a pattern that picks a story's
 * ids out of a link.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator
import java.util.regex.Pattern

/**
 * A story.
 */
data class AttachStory(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val imageList: ImageList = ImageList()
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeStreamParcelable(imageList)
    }

    /**
     * The pattern must match the whole string. Group 1 is the scheme and host with the slash, the
     * owner id may be negative, and group 4 is null when there is no access_key query.
     */
    companion object {
        /** A story link: group 2 is the owner's id, group 3 the story's id, group 4 the access key. */
        @JvmField
        val LINK_PATTERN: Pattern = Pattern.compile("^(https?://[^/]+/)story(-?\\d+)_(\\d+)(?:\\?access_key=([\\w-]+))?$")

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachStory> = serializerCreator(::AttachStory)
    }
}
