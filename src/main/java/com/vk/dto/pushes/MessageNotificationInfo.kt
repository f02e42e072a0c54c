package com.vk.dto.pushes

import com.vk.core.serialize.Serializer
import com.vk.pushes.messages.url.MessageNotificationContainer

/**
 * Holds an optional notification container, the avatar's image url and a message list. Each may be null, and
 * serializeTo writes them in a fixed order.
 */
class MessageNotificationInfo(
    val notificationContainer: MessageNotificationContainer?,
    val imageUrl: String?,
    val messages: List<PushMessage>?
) : Serializer.StreamParcelableAdapter() {

    companion object {

        @JvmField val CREATOR = object : Serializer.ClassLoaderCreator<MessageNotificationInfo>() {

            override fun createFromSerializer(serializer: Serializer): MessageNotificationInfo {
                // Fields are read in the same order serializeTo writes them: container, image url, then
                // messages. Reordering either side corrupts every later field.
                val container = serializer.readStreamParcelable<MessageNotificationContainer>(
                        MessageNotificationContainer::class.java.classLoader)
                val imageUrl = serializer.readString()
                val messages = serializer.readStreamParcelableList(PushMessage.CREATOR)
                return MessageNotificationInfo(container, imageUrl, messages)
            }

            override fun newArray(size: Int): Array<MessageNotificationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(notificationContainer)
        serializer.writeString(imageUrl)
        serializer.writeStreamParcelableList(messages)
    }
}
