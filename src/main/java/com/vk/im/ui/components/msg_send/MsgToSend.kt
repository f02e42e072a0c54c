package com.vk.im.ui.components.msg_send

import android.os.Parcel
import com.vk.core.serialize.ParcelSerializer
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach

/**
 * What the write bar holds of a message being written: the message it replies to, those it
 * forwards, its text, its attaches and when it was started. Written as reply id, forwarded ids,
 * text, attaches, time.
 */
interface MsgToSend : Serializer.StreamParcelable {
    var replyVkId: Int?
    var fwdVkIds: List<Int>
    var body: CharSequence
    var attaches: List<Attach>
    var time: Long

    fun writeToSerializer(serializer: Serializer) {
        serializer.writeNullableInt(replyVkId)
        serializer.writeIntList(fwdVkIds)
        serializer.writeString(body.toString())
        serializer.writeStreamParcelableList(attaches)
        serializer.writeLong(time)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        serializeTo(ParcelSerializer(dest, javaClass.classLoader))
    }
}
