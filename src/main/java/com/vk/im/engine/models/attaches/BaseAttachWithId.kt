package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * An attach that is a server object: its id, owner's id and access key go first in its stream
 * form, so its reading constructor reads them first.
 */
abstract class BaseAttachWithId : BaseAttach(), AttachWithId {
    protected abstract val accessKeyValue: String

    override fun getAccessKey(): String = accessKeyValue

    override fun getRemoteId(): Int = id

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(accessKeyValue)
        super.serializeTo(s)
    }
}
