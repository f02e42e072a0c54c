/*
 * Identifies a conversation partner by dialogId, type and id, and stores it as three ints in the
 * Serializer stream. The secondary constructors derive the missing values through ImDialogsUtils,
 * while the primary constructor takes all three as given. equals and hashCode use all three
 * fields.
 */
package com.vk.im.engine.models.conversations

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.utils.ImDialogsUtils

class Peer(
    val dialogId: Int = 0,
    val type: PeerType = PeerType.UNKNOWN,
    val id: Int = 0
) : Serializer.StreamParcelableAdapter() {

    /**
     * dialogId is computed from id and peerType. Note that getDialogId takes the id first and the
     * type second.
     */
    constructor(peerType: PeerType, id: Int)
        : this(ImDialogsUtils.getDialogId(id, peerType), peerType, id)

    /**
     * Both type and id are derived from dialogId alone.
     */
    constructor(dialogId: Int)
        : this(dialogId, ImDialogsUtils.getPeerType(dialogId), ImDialogsUtils.getPeerId(dialogId))

    /**
     * Reads dialogId, the type code and id in the order serializeTo writes them. The type travels as
     * typeAsInt.
     */
    private constructor(s: Serializer)
        : this(
            dialogId = s.readInt(),
            type = PeerType.fromTypeAsInt(s.readInt()),
            id = s.readInt()
    )

    /**
     * The type is written as typeAsInt and read back by PeerType.fromTypeAsInt in the private
     * constructor.
     */
    override fun serializeTo(dest: Serializer) = with(dest) {
        writeInt(dialogId)
        writeInt(type.typeAsInt)
        writeInt(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Peer) return false

        if (dialogId != other.dialogId) return false
        if (type != other.type) return false
        if (id != other.id) return false

        return true
    }

    /**
     * For example, dialogId 0 and id 0 give 31 * (31 * 0 + type.hashCode()) + 0.
     */
    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + type.hashCode()
        result = 31 * result + id
        return result
    }

    override fun toString(): String {
        return "Peer(dialogId=$dialogId, type=$type, id=$id)"
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.ParcelableCreator<Peer>() {
            override fun createFromSerializer(s: Serializer): Peer {
                return Peer(s)
            }

            override fun newArray(size: Int): Array<Peer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
