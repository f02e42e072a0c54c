/*
 * Pairs an attachment with the id of the message that holds it, giving the pair an id and a
 * serialized form that the nested CREATOR reads back.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import com.vk.im.engine.models.WithId

/**
 * Контейнер аттача с его Id сообщения ВК.
 */
data class HistoryAttach(
    val msgVkId: Int,
    val attach: Attach
) : StreamParcelableAdapter(), WithId {

    /**
     * Attaches that carry their own id reuse it; for the others, message id 10 and attach hash 2
     * give 10 + 2 * 31 = 72.
     */
    private val hash: Int = if (attach is AttachWithId) {
        attach.id
    } else {
        msgVkId.hashCode() + attach.hashCode() * 31
    }

    override val id: Int
        get() = hash

    /**
     * Reads the message id first and then the attach, the same order serializeTo writes them; the
     * !! throws if the attach comes back null.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readStreamParcelable<Attach>(Attach::class.java.classLoader)!!)

    override fun serializeTo(s: Serializer) {
        s.writeInt(msgVkId)
        s.writeStreamParcelable(attach)
    }

    companion object {
        @JvmField val CREATOR: Serializer.ParcelableCreator<HistoryAttach> = object : Serializer.ParcelableCreator<HistoryAttach>() {
            override fun createFromSerializer(s: Serializer): HistoryAttach {
                return HistoryAttach(s)
            }
            override fun newArray(size: Int): Array<HistoryAttach?> {
                return arrayOfNulls(size)
            }
        }
    }
}
