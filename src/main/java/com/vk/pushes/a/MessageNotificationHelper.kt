/*
 * Rewrites or trims the cached messages of one dialog's notification, then posts the notification
 * again. addMessage and removeMessageUpTo work the same way. Each reads the dialog's entry from
 * MessageNotificationCache with a blocking call and rebuilds the list and container from the
 * newest message. It then writes the result back and shows a chat or private notification with a
 * blocking circle bitmap. dismissMessage and cancelNotification remove an entry and its tagged
 * notification. After that, notification id 3 is cancelled once at most one "message_group"
 * notification is still active.
 */
package com.vk.pushes.a

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.vk.core.extensions.blockingGetOrNull
import com.vk.dto.pushes.MessageNotificationInfo
import com.vk.dto.pushes.PushMessage
import com.vk.imageloader.VKImageLoader
import com.vk.pushes.messages.url.ChatMessageNotification
import com.vk.pushes.messages.url.MessageNotification
import com.vk.pushes.messages.url.MessageNotificationContainer

object MessageNotificationHelper {

    /**
     * Bound to the main looper, so the delayed check in refreshSummary runs on the main thread
     * whichever thread calls it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Cancels notification id 3 when at most one message-group notification is active. With two
     * active it stays; with one or none it goes.
     */
    private fun cancelSummaryIfSingle(context: Context) {
        val count = getActiveMessageCount(context)
        if (count <= 1) {
            NotificationHelper.cancelById(context, 3)
        }
    }

    /**
     * Counts active notifications in group "message_group". A null array or any exception yields
     * 0, which makes cancelSummaryIfSingle cancel id 3.
     */
    fun countMessageNotifications(notificationManager: NotificationManager): Int = try {
        val activeNotifications = notificationManager.getActiveNotifications() ?: return 0
        activeNotifications.filter {
            it.notification.group == "message_group"
        }.size
    } catch (e: Exception) {
        0
    }

    /**
     * Checks at once and again 100 ms later, so a count read before a just-issued cancel appears
     * in the active list is taken a second time.
     */
    fun refreshSummary(ctx: Context) {
        cancelSummaryIfSingle(ctx)
        handler.postDelayed({ cancelSummaryIfSingle(ctx) }, 100)
    }

    /**
     * Removes the cache entry first, so later addMessage or removeMessageUpTo calls for this
     * dialog return early.
     */
    fun dismissMessage(ctx: Context, dialogId: Int) {
        MessageNotificationCache.remove(dialogId)
        cancelNotification(ctx, dialogId)
    }

    fun addMessage(
        ctx: Context,
        dialogId: Int,
        messageId: Int,
        sender: String,
        message: String
    ) {
        // Blocks until the cache lookup finishes. No entry, no container or an empty message list
        // ends the call without touching the notification.
        val messageNotificationInfo =
            MessageNotificationCache.get(dialogId).blockingGetOrNull() ?: return
        val messageNotificationContainer =
            messageNotificationInfo.notificationContainer
        val messages = messageNotificationInfo.messages
        if (messageNotificationContainer == null || messages.isNullOrEmpty()) return
        // Sorted by ascending id with null ids first, so the last element is the newest message.
        val newList = messages
            .sortedWith(PushMessageIdOrderComparator())
            .toMutableList()
        // Only a message already cached under messageId gets the new sender and text. An unknown
        // id leaves everything unchanged.
        var found = false
        for (i in newList.indices) {
            val pushMessage = newList[i]
            if (pushMessage.id == messageId) {
                newList[i] = PushMessage(
                    messageId,
                    sender,
                    message
                )
                found = true
                break
            }
        }
        if (!found) return
        // newList is the same size as messages, so this is its last, highest-id element.
        val last = newList[messages.size - 1]
        // Text, sender, id and tag come from the newest message, with a null id becoming 0. Title,
        // url, failed, isGroupChannel and bundle are carried over.
        val newMessageNotificationContainer =
            MessageNotificationContainer(
                messageNotificationContainer.title,
                last.message,
                MessageNotification.getMessageTag(
                    dialogId,
                    last.id ?: 0),
                messageNotificationContainer.url,
                false,
                last.sender,
                dialogId,
                last.id ?: 0,
                false,
                messageNotificationContainer.failed,
                messageNotificationContainer.isGroupChannel,
                messageNotificationContainer.bundle
            )
        newMessageNotificationContainer.setUpdated(true)
        // The cache is written before the notification is shown, so the next call for this dialog
        // starts from this list.
        MessageNotificationCache.put(
            dialogId,
            MessageNotificationInfo(
                newMessageNotificationContainer,
                messageNotificationInfo.imageUrl,
                newList
            )
        )
        // Loads the dialog image as a circle, blocking the caller. The result may be null and is
        // passed on as it is.
        val bm = VKImageLoader
            .getCircleBitmap(messageNotificationInfo.imageUrl)
            .blockingGetOrNull()
        // Peer ids above 2e9 belong to chats
        val msg = if (dialogId > 2e9)
            ChatMessageNotification(
                ctx,
                newMessageNotificationContainer,
                bm,
                newList
            )
        else MessageNotification(
            ctx,
            newMessageNotificationContainer,
            bm,
            newList
        )
        msg.show(
            NotificationHelper.getNotificationManager(ctx)
        )
    }

    fun removeMessageUpTo(
        ctx: Context,
        dialogId: Int,
        messageId: Int,
        inclusive: Boolean
    ) {
        // Same early exits as addMessage: a missing entry, container or message list leaves the
        // notification untouched.
        val messageNotificationInfo =
            MessageNotificationCache.get(dialogId).blockingGetOrNull() ?: return
        val messageNotificationContainer = messageNotificationInfo.notificationContainer
        val messages = messageNotificationInfo.messages
        if (messageNotificationContainer == null || messages.isNullOrEmpty()) return
        var index: Int? = null
        val sortedMessageList = messages
            .sortedWith(PushMessageIdComparator())
        // Scans from the highest id down for the newest message with id <= messageId. For example,
        // with ids [3, 5, 8] and messageId 6 the index points at 5, and [8] is kept. Without
        // inclusive a message with exactly messageId stays: messageId 5 keeps [5, 8].
        for (i in sortedMessageList.indices.reversed()) {
            val current = sortedMessageList[i]
            if ((current.id ?: continue) <= messageId) {
                index = i
                break
            }
        }
        // No message has an id at or below messageId, so nothing is removed.
        if (index == null) return
        // The result is a view over sortedMessageList, not a copy.
        val newList =
            if (inclusive || sortedMessageList[index].id != messageId) sortedMessageList.subList(index + 1, sortedMessageList.size)
            else sortedMessageList.subList(index, sortedMessageList.size)
        // Nothing remains after trimming, so the entry and its notification are removed instead of
        // rebuilt.
        if (newList.isNullOrEmpty()) {
            dismissMessage(
                ctx,
                dialogId
            )
            return
        }
        // Rebuilt as in addMessage, from the newest remaining message.
        val last = newList.last()
        val newMessageNotificationContainer =
            MessageNotificationContainer(
                messageNotificationContainer.title,
                last.message,
                MessageNotification.getMessageTag(
                    dialogId,
                    last.id ?: 0),
                messageNotificationContainer.url,
                false,
                last.sender,
                dialogId,
                last.id ?: 0,
                false,
                messageNotificationContainer.failed,
                messageNotificationContainer.isGroupChannel,
                messageNotificationContainer.bundle
            )
        newMessageNotificationContainer.setUpdated(true)
        MessageNotificationCache.put(
            dialogId,
            MessageNotificationInfo(
                newMessageNotificationContainer,
                messageNotificationInfo.imageUrl,
                newList
            )
        )
        val bm = VKImageLoader
            .getCircleBitmap(messageNotificationInfo.imageUrl)
            .blockingGetOrNull()
        // Peer ids above 2e9 belong to chats
        val msg = if (dialogId > 2e9)
            ChatMessageNotification(
                ctx,
                newMessageNotificationContainer,
                bm,
                newList
            )
        else MessageNotification(
            ctx,
            newMessageNotificationContainer,
            bm,
            newList
        )
        msg.show(
            NotificationHelper.getNotificationManager(ctx)
        )
    }

    fun getActiveMessageCount(ctx: Context): Int =
        countMessageNotifications(
            NotificationHelper.getNotificationManager(ctx)
        )

    /**
     * Cancels by the tag that MessageNotification derives from the dialog id. The id-3 check runs
     * only on API 24 and above.
     */
    fun cancelNotification(ctx: Context, id: Int) {
        NotificationHelper.cancelByTag(
            ctx,
            MessageNotification.getNotificationTag(id)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            refreshSummary(ctx)
        }
    }

}
