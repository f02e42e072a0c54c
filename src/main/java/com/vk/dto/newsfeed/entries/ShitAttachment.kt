package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** An ad block of the feed (not a post): only its debug info is read here. */
class ShitAttachment(val debugInfo: String?) : NewsEntry() {
    override val typeId: Int
        get() = 7

    override fun serializeTo(s: Serializer) {
        s.writeString(debugInfo)
    }

}
