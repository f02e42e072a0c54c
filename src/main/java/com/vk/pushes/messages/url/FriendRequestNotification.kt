/*
 * A friend request notification whose accept and decline buttons broadcast to
 * NotificationActionsReceiver with the notification's key and the sender's uid.
 */
package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R

/** A friend request ("uid" of its sender) with its accept and decline actions. */
class FriendRequestNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) :
    UrlNotification(ctx, UrlNotificationContainer(data), bitmap) {
    /**
     * A missing or non-numeric "uid" becomes 0.
     */
    private val uid = data["uid"]?.toIntOrNull() ?: 0

    /**
     * action(String) builds the broadcast intent, and action(Intent) wraps it with a fresh request
     * code.
     */
    override fun buildActions(): Collection<NotificationCompat.Action> = listOf(
        NotificationCompat.Action.Builder(0, getCtx().getString(R.string.friends_accept), action(action("friend_accept").putExtra("uid", uid))).build(),
        NotificationCompat.Action.Builder(0, getCtx().getString(R.string.friends_decline), action(action("friend_decline").putExtra("uid", uid))).build())
}
