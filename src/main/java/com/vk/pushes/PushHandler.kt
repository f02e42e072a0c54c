package com.vk.pushes

import android.content.Context
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.notifications.InfoLoader
import com.dalsaza.lite.im.notifications.NotifyFormatter
import com.vk.core.extensions.blockingGetOrNull
import com.vk.im.engine.models.messages.MsgIdType
import com.vk.dto.pushes.MessageNotificationInfo
import com.vk.dto.pushes.PushMessage
import com.vk.imageloader.VKImageLoader
import com.vk.pushes.a.MessageNotificationCache
import com.vk.pushes.a.MessageNotificationHelper
import com.vk.pushes.a.NotificationHelper
import com.vk.pushes.messages.base.SimpleNotification
import com.vk.pushes.messages.url.ChatMessageNotification
import com.vk.pushes.messages.url.FriendRequestNotification
import com.vk.pushes.messages.url.MessageNotification
import com.vk.pushes.messages.url.MessageNotificationContainer
import com.vk.pushes.messages.url.getPeerId
import com.vk.pushes.messages.ShowMessageNotification
import com.vk.pushes.messages.url.MissedCallNotification
import com.vk.pushes.messages.url.MoneySendNotification
import com.vk.pushes.messages.url.UrlNotification

/**
 * The app's push receiver: turns a push's data into its notification by the push's type. The push
 * service itself is not rebuilt; a run hands its data here as the service would.
 */
object PushHandler {
    @JvmStatic
    fun handle(context: Context, data: Map<String, String>) {
        val json = SimpleNotification.NotificationData.NotificationDataParser.parseJson(data)
        val notification = when (data["type"]) {
            "msg" -> message(context, data)
            // A message read elsewhere, or edited: its dialog's notification changes or goes.
            "msg_read" -> return MessageNotificationHelper.removeMessageUpTo(context, json.getPeerId(), json.optInt("msg_id"), true)
            "msg_edit" -> return MessageNotificationHelper.addMessage(context, json.getPeerId(), json.optInt("msg_id"), data["sender"] ?: "", data["body"] ?: "")
            "missed_call" -> MissedCallNotification(context, data, null)
            "friend" -> FriendRequestNotification(context, data, null)
            "money_transfer" -> MoneySendNotification(context, MoneySendNotification.MoneySendContainer(data, data["transfer_id"]?.toIntOrNull(), data["accept_url"]), null)
            "show_message" -> ShowMessageNotification(context, data, null)
            else -> UrlNotification(context, UrlNotification.UrlNotificationContainer(data), null)
        }
        notification.show(NotificationHelper.getNotificationManager(context))
    }

    /** A new message joins its dialog's notification, which shows again in its place. */
    private fun message(context: Context, pushed: Map<String, String>): MessageNotification {
        val data = if (pushed["body"].isNullOrEmpty()) withLoadedText(pushed) else pushed
        val container = MessageNotificationContainer(data)
        val shown = MessageNotificationCache.get(container.peerId).blockingGetOrNull()?.messages ?: emptyList()
        val messages = shown + PushMessage(container.msgId, container.sender, container.text ?: "")
        MessageNotificationCache.put(container.peerId, MessageNotificationInfo(container, data["image"], messages))
        val bitmap = VKImageLoader.getCircleBitmap(data["image"]).blockingGetOrNull()
        return if (container.peerId > 2e9) ChatMessageNotification(context, container, bitmap, messages)
        else MessageNotification(context, container, bitmap, messages)
    }

    /**
     * A message push without its text (an attachment alone, or a push that hides the content): the message and
     * its sender are loaded from the messages engine and formatted as the notification shows them.
     */
    private fun withLoadedText(data: Map<String, String>): Map<String, String> {
        val json = SimpleNotification.NotificationData.NotificationDataParser.parseJson(data)
        val info = try {
            InfoLoader.loadInfo(ImEngineHolder.get(), json.getPeerId(), json.optInt("msg_id"), MsgIdType.VK_ID)
        } catch (e: Exception) {
            null
        } ?: return data
        val sender = NotifyFormatter.formatSender(info).ifEmpty { data["sender"] ?: "" }
        return data + mapOf("body" to NotifyFormatter.formatText(info), "sender" to sender)
    }
}
