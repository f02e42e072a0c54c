package com.vk.dto.pushes

import com.vk.core.serialize.Serializer
import com.vk.pushes.messages.url.MessageNotification

/**
 * Holds an optional notification container, text and a message list. Each may be null, and
 * serializeTo writes them in a fixed order.
 */
class MessageNotificationInfo(
    val notificationContainer: MessageNotification.MessageNotificationContainer?,
    val text: String?,
    val messages: List<PushMessage>?
) : Serializer.StreamParcelableAdapter() {

    companion object {

        @JvmField val CREATOR = object : Serializer.ClassLoaderCreator<MessageNotificationInfo>() {

            override fun createFromSerializer(serializer: Serializer): MessageNotificationInfo {
                // Fields are read in the same order serializeTo writes them: container, text, then
                // messages. Reordering either side corrupts every later field.
                val container = serializer.readStreamParcelable<MessageNotification.MessageNotificationContainer>(
                        MessageNotification.MessageNotificationContainer::class.java.classLoader)
                val text = serializer.readString()
                val messages = serializer.readStreamParcelableList(PushMessage.CREATOR)
                return MessageNotificationInfo(container, text, messages)
            }

            override fun newArray(size: Int): Array<MessageNotificationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(notificationContainer)
        serializer.writeString(text)
        serializer.writeStreamParcelableList(messages)
    }
}
