/*
 * Holds an editable copy of an existing user message for sending. The constructor defaults take
 * the reply id, forwarded ids, body and a copy of the attaches from msg, while time must always be
 * passed. serializeTo writes msg first, then the shared MsgToSend fields. CREATOR reads them back
 * in that same order and passes each value explicitly, so edits made after construction survive a
 * round trip.
 */
package com.vk.im.ui.components.msg_send

import android.os.Parcel
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.MsgFromUser

data class MsgEdit(
        private val msg: MsgFromUser,
        override var replyVkId: Int? = msg.replyMsg?.vkId,
        override var fwdVkIds: List<Int> = msg.fwdMsgs.map { it.vkId },
        override var body: CharSequence = msg.body,
        override var attaches: List<Attach> = copyAttaches(msg),
        override var time: Long
) : MsgToSend {
    private val nestedMsgs = msg.fwdMsgs
    private val localId: Int = msg.localId

    override fun serializeTo(serializer: Serializer) {
        // msg must come first because createFromSerializer reads it before any other field.
        serializer.writeStreamParcelable(msg)
        super.writeToSerializer(serializer)
    }

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MsgEdit>() {
            override fun createFromSerializer(s: Serializer): MsgEdit {
                // The !! makes a missing message fail with NullPointerException instead of
                // building a partial edit.
                val msg = s.readStreamParcelable<MsgFromUser>(MsgFromUser::class.java.classLoader)!!
                val replyVkId = s.readNullableInt()
                // The int list is copied into a read-only list to match the constructor parameter
                // type.
                val fwdVkIds = s.readIntArrayList()!!.toList()
                val body = s.readString()!!
                val attaches = s.readArrayList<Attach>(Attach::class.java.classLoader)!!
                val time = s.readLong()

                // Every field is passed explicitly, so the defaults taken from msg are overridden
                // by the stored values.
                return MsgEdit(
                        msg,
                        replyVkId = replyVkId,
                        fwdVkIds = fwdVkIds,
                        body = body,
                        attaches = attaches,
                        time = time
                )
            }

            override fun newArray(size: Int): Array<MsgEdit?> = arrayOfNulls(size)
        }

        /**
         * toList makes a new list, so later changes to attaches leave msg.attaches untouched.
         */
        private fun copyAttaches(msg: MsgFromUser): List<Attach> = msg.attaches.toList()
    }
}
