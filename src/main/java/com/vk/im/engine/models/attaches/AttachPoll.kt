package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.dto.polls.Poll
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A poll.
 */
class AttachPoll(val poll: Poll) : BaseAttach(), AttachWithId {

    constructor(s: Serializer) : this(s.readModel<Poll>()) {
        readBase(s)
    }

    override val id: Int
        get() = poll.id

    override val ownerId: Int
        get() = poll.ownerId

    override fun getRemoteId(): Int = id

    /** A copy with another poll that keeps this attach's local id and sync state. */
    fun copy(poll: Poll = this.poll): AttachPoll = AttachPoll(poll).also {
        it.localId = localId
        it.syncState = syncState
    }

    override fun writeContent(s: Serializer) {
        s.writeStreamParcelable(poll)
    }

    /** The same poll: equal ids and owners. */
    override fun equals(other: Any?): Boolean = other is AttachPoll && id == other.id && ownerId == other.ownerId

    override fun hashCode(): Int = id * 31 + ownerId

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachPoll> = serializerCreator(::AttachPoll)
    }
}
