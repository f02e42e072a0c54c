/*
 * Holds an article attach and moves it through a Serializer stream: id, owner id and access key
 * come first, then title and url, then the local id and sync state that readBase reads back.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * An article.
 */
data class AttachArticle(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val url: String = ""
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachArticle> = AttachArticleCreator()
    }
}
