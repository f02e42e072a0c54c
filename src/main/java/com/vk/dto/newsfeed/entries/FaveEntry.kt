package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.fave.entities.FaveItem

/** A fave as an entry: the fave event (117) carries one when an object joins or leaves the faves. */
class FaveEntry(val faveItem: FaveItem) : NewsEntry() {
    override val typeId: Int
        get() = 25

    override fun serializeTo(s: Serializer) {
        s.writeString(faveItem.type)
    }
}
