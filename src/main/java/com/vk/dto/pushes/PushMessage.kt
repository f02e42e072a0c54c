/*
 * Carries one push message, made of a nullable numeric id plus sender and text, through the
 * Serializer stream. It gives the message value equality over all three fields, so two messages
 * with the same id, sender and text compare equal.
 */
package com.vk.dto.pushes

import com.vk.core.serialize.Serializer
import java.io.Serializable

class PushMessage(
    val id: Int?,
    val sender: String,
    val message: String
) : Serializer.StreamParcelableAdapter() {

    companion object {

        @JvmField val CREATOR = object : Serializer.ClassLoaderCreator<PushMessage>() {

            override fun createFromSerializer(serializer: Serializer): PushMessage {
                // The id travels as a Serializable so a null id survives the round trip; a null
                // string read back for sender or message becomes empty.
                val id = serializer.readSerializable() as Int?
                val sender = serializer.readString().orEmpty()
                val message = serializer.readString().orEmpty()
                return PushMessage(id, sender, message)
            }

            override fun newArray(size: Int): Array<PushMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(id as Serializable?)
        serializer.writeString(sender)
        serializer.writeString(message)
    }

    override fun toString(): String = "PushMessage(id=$id, sender=$sender, message=$message)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushMessage) return false
        if (id != other.id || sender != other.sender || message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id contributes 0, and each later field is folded in with the usual 31 multiplier,
        // over the same fields equals compares.
        var result = id?.hashCode() ?: 0
        result = 31 * result + sender.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }
}
