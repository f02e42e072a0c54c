package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** The feed's block of latest news ("latest_news": `block_id`, `block_type`, `trackcode`, `articles`). */
class LatestNews(val blockId: Int, val blockType: Int, val items: ArrayList<LatestNewsItem>?, val trackData: TrackData) : NewsEntry() {
    override val typeId: Int
        get() = 11

    override fun serializeTo(s: Serializer) {
        s.writeInt(blockId)
        s.writeInt(blockType)
        s.writeInt(items?.size ?: -1)
        items?.forEach { it.serializeTo(s) }
        s.writeStreamParcelable(trackData)
    }

    /** The block's track code, and whether the block has been seen. */
    class TrackData(val trackCode: String?, var isShown: Boolean = false) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) {
            s.writeString(trackCode)
            s.writeBoolean(isShown)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
}
