package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * Holds what every attach has besides its content: the local id and the sync state. A subclass
 * writes its content in [writeContent]; its reading constructor reads the content and then calls
 * [readBase].
 */
abstract class BaseAttach : Serializer.StreamParcelableAdapter(), Attach {
    private var local = 0
    private var sync = AttachSyncState.DONE

    override fun getLocalId(): Int = local

    override fun setLocalId(localId: Int) {
        local = localId
    }

    override fun getSyncState(): AttachSyncState = sync

    override fun setSyncState(syncState: AttachSyncState) {
        sync = syncState
    }

    override fun getAccessKey(): String = ""

    override fun getRemoteId(): Int = 0

    protected abstract fun writeContent(s: Serializer)

    override fun serializeTo(s: Serializer) {
        writeContent(s)
        s.writeInt(local)
        s.writeInt(sync.id)
    }

    protected fun readBase(s: Serializer) {
        local = s.readInt()
        sync = AttachSyncState.fromId(s.readInt())
    }
}
