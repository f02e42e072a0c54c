/*
 * Holds a message to share, with empty or zero defaults for every field. serializeTo writes the
 * MsgToSend fields and then the instant flag. CREATOR reads the reply id, forwarded ids, body,
 * attaches, time and instant in that order.
 */
package com.vk.im.ui.components.msg_send

import android.os.Parcel
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach

data class MsgShare(
        override var replyVkId: Int? = null,
        override var fwdVkIds: List<Int> = emptyList(),
        override var body: CharSequence = "",
        override var attaches: List<Attach> = emptyList(),
        override var time: Long = 0,
        val localId: Int = 0,
        private val instant: Boolean = false
) : MsgToSend {

    override fun serializeTo(serializer: Serializer) {
        super.writeToSerializer(serializer)
        // instant is written last to match the final readBoolean in createFromSerializer. Writing
        // it earlier would shift every later read.
        serializer.writeBoolean(instant)
    }

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MsgShare>() {
            override fun createFromSerializer(s: Serializer): MsgShare {
                val replyVkId = s.readNullableInt()
                val fwdVkIds = s.readIntArrayList()!!.toList()
                val body = s.readString()!!
                val attaches = s.readArrayList<Attach>(Attach::class.java.classLoader)!!
                val time = s.readLong()
                val instant = s.readBoolean()

                // localId is never written or read, so a deserialized MsgShare always has localId
                // 0.
                return MsgShare(
                        replyVkId = replyVkId,
                        fwdVkIds = fwdVkIds,
                        body = body,
                        attaches = attaches,
                        time = time,
                        instant = instant
                )
            }

            override fun newArray(size: Int): Array<MsgShare?> = arrayOfNulls(size)
        }
    }
}
