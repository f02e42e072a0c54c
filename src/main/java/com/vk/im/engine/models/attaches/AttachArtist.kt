/*
 * Holds an artist attach that has no server id, so getRemoteId stays 0. writeContent puts the
 * access key, name and description in the stream, and the reading constructor takes them back in
 * that order before readBase.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A music artist's page.
 */
data class AttachArtist(
        private val accessKeyValue: String = "",
        val name: String = "",
        val description: String = ""
) : BaseAttach() {

    constructor(s: Serializer) : this(s.readString()!!, s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun getAccessKey(): String = accessKeyValue

    override fun writeContent(s: Serializer) {
        s.writeString(accessKeyValue)
        s.writeString(name)
        s.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachArtist> = serializerCreator(::AttachArtist)
    }
}
