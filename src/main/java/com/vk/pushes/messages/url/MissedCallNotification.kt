/*
 * Shows a missed-call notification with one call-back button, whose intent carries the peer_id
 * taken from the push map.
 */
package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R

import com.vk.pushes.messages.url.UrlNotification.UrlNotificationContainer

/**
 * MissedCallNotification: notification about a missed call with a call-back action.
 */
class MissedCallNotification
constructor(ctx: Context, container: MissedCallContainer, bitmap: Bitmap?) : UrlNotification(ctx, container, bitmap) {

    // Kept typed as MissedCallContainer so peerId can be read, since the parent only sees a
    // UrlNotificationContainer.
    private val container = container

    constructor(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : this(ctx, MissedCallContainer(data), bitmap)

    override fun buildActions(): Collection<NotificationCompat.Action> {
        val intent = action("voip_callback_on_missed")
        // peerId is the raw string from the map and is null when the push has no peer_id.
        intent.putExtra("peer_id", container.peerId)
        return listOf(NotificationCompat.Action.Builder(R.drawable.ic_vkim_call_back, getCtx().getString(R.string.notification_call_back), action(intent)).build())
    }

    class MissedCallContainer(data: Map<String, String>) : UrlNotificationContainer(data) {

        val peerId: String? = data["peer_id"]
    }
}
