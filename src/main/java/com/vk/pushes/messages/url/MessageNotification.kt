package com.vk.pushes.messages.url

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R
import com.vk.dto.pushes.PushMessage

/**
 * The notification of a dialog's unread messages: one per dialog (its tag is the dialog's), the
 * newest message as its text and all of them in its expanded view.
 */
open class MessageNotification(
    ctx: Context,
    private val container: MessageNotificationContainer,
    private val bitmap: Bitmap?,
    private val messages: List<PushMessage>
) : UrlNotification(ctx, container, bitmap) {

    override fun getNotificationKey() = getNotificationTag(container.peerId)

    /** A message's line in the expanded view. */
    protected open fun line(message: PushMessage): CharSequence = message.message

    override fun buildNotification(): Notification {
        val style = NotificationCompat.InboxStyle()
        messages.forEach { style.addLine(line(it)) }
        return NotificationCompat.Builder(getCtx(), container.channel)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(container.title)
            .setContentText(messages.lastOrNull()?.let { line(it) } ?: container.text)
            .setLargeIcon(bitmap)
            .setStyle(style)
            .setGroup("message_group")
            // An updated notification (an edit, a read message) changes silently.
            .setOnlyAlertOnce(container.updated)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        @JvmStatic
        fun getNotificationTag(dialogId: Int) = "msg_$dialogId"

        @JvmStatic
        fun getMessageTag(dialogId: Int, msgId: Int) = "msg_${dialogId}_$msgId"
    }
}

/** A chat's messages: each line names its sender. */
class ChatMessageNotification(ctx: Context, container: MessageNotificationContainer, bitmap: Bitmap?, messages: List<PushMessage>) :
    MessageNotification(ctx, container, bitmap, messages) {
    override fun line(message: PushMessage): CharSequence = "${message.sender}: ${message.message}"
}
