/*
 * Holds the fields of a message push on top of UrlNotificationContainer, built either from the raw
 * push map or from explicit values. It round-trips through Serializer and Android Parcel.
 * serializeTo writes the fields in a fixed order, and CREATOR reads them back into the
 * explicit-value constructor. writeToParcel routes parcelling through that same serializeTo.
 * handled and updated are not serialized, so a restored copy starts with both false.
 */
package com.vk.pushes.messages.url

import android.os.Bundle
import android.os.Parcel
import com.vk.core.serialize.ParcelSerializer

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.ParcelableCreator
import com.vk.core.serialize.Serializer.StreamParcelable
import com.vk.pushes.messages.url.UrlNotification.UrlNotificationContainer
import com.vk.pushes.messages.base.SimpleNotification.NotificationData

/**
 * MessageNotificationContainer: parameters of a message notification.
 */
class MessageNotificationContainer : UrlNotificationContainer, StreamParcelable {


    val sender: String
    val peerId: Int
    val msgId: Int
    val sound: Boolean
    val failed: Boolean
    val isGroupChannel: Boolean
    var handled = false
    /** A changed notification (an edit, a read message), shown again without alerting; not serialized. */
    var updated = false
        private set

    fun setUpdated(updated: Boolean) {
        this.updated = updated
    }

    constructor(title: String?, text: String?, tag: String?, url: String, flag: Boolean, sender: String, peerId: Int, msgId: Int, sound: Boolean, failed: Boolean, isGroupChannel: Boolean, bundle: Bundle? = null)
            : super(null, null, title, text, tag, "default", url, flag, bundle) {
        this.sender = sender
        this.peerId = peerId
        this.msgId = msgId
        this.sound = sound
        this.failed = failed
        this.isGroupChannel = isGroupChannel
    }

    /**
     * Only the exact string "1" turns sound or failed on; a missing or other value gives false. A
     * missing sender becomes an empty string.
     */
    constructor(data: Map<String, String>) : super(data) {
        sender = data["sender"] ?: ""
        sound = "1" == data["sound"]
        failed = "1" == data["failed"]
        isGroupChannel = (data["type"] == "group_channel")
        val jsonObject = NotificationData.NotificationDataParser.parseJson(data)
        // peerId and msgId come from the payload's JSON rather than the flat map; optInt falls
        // back to its default when msg_id is absent.
        peerId = jsonObject.getPeerId()
        msgId = jsonObject.optInt("msg_id")
    }

    /**
     * The write order must match the reads in createFromSerializer one for one, so adding or
     * moving a field means changing both.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(text)
        s.writeString(tag)
        s.writeString(url)
        s.writeBoolean(flag)
        s.writeString(sender)
        s.writeInt(peerId)
        s.writeInt(msgId)
        s.writeInt(if (sound) 1 else 0)
        s.writeInt(if (failed) 1 else 0)
        s.writeBoolean(isGroupChannel)
        s.writeBundle(bundle)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = serializeTo(ParcelSerializer(dest, javaClass.classLoader))

    /**
     * Group channels are never important; otherwise a peerId above 2E9 or a failed send is. For
     * example, peerId 2000000001 with isGroupChannel false gives true, while the same peer in a
     * group channel gives false.
     */
    fun isImportant(): Boolean {
        return !isGroupChannel && (peerId > 2E9 || failed)
    }

    companion object {

        @JvmField val CREATOR = object : ParcelableCreator<MessageNotificationContainer>() {

            override fun createFromSerializer(s: Serializer): MessageNotificationContainer {
                return MessageNotificationContainer(
                        s.readString(),
                        s.readString(),
                        s.readString(),
                        s.readString() ?: "",
                        s.readBoolean(),
                        s.readString() ?: "",
                        s.readInt(),
                        s.readInt(),
                        s.readInt() == 1,
                        s.readInt() == 1,
                        s.readBoolean(),
                        s.readBundle(MessageNotificationContainer::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<MessageNotificationContainer?> = arrayOfNulls(size)
        }
    }

}
