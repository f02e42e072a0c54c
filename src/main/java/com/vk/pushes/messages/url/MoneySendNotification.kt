/*
 * Shows a money-transfer notification that gets an accept button only when a transfer id and an
 * accept URL are both present.
 */
package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R

import com.vk.pushes.messages.url.UrlNotification.UrlNotificationContainer

/**
 * MoneySendNotification: notification about a money transfer with an accept action.
 */
class MoneySendNotification
constructor(ctx: Context, private val container: MoneySendContainer, bitmap: Bitmap?) : UrlNotification(ctx, container, bitmap) {

    override fun buildActions(): Collection<NotificationCompat.Action> {
        // If either value is missing, no action is offered and an empty list is returned.
        if (container.transferId != null && !container.acceptUrl.isNullOrEmpty()) {
            val intent = action("accept_money")
            // The null check above guards this !!.
            intent.putExtra("transfer_id", container.transferId!!)
            intent.putExtra("accept_url", container.acceptUrl)
            return listOf(NotificationCompat.Action.Builder(R.drawable.ic_reply_white_24dp, getCtx().getText(R.string.notification_money_send), action(intent)).build())
        }
        return emptyList()
    }

    // transferId and acceptUrl are supplied by the caller rather than read from the push map.
    class MoneySendContainer(data: Map<String, String>, val transferId: Int?, val acceptUrl: String?) : UrlNotificationContainer(data)

    companion object MoneySendCompanion
}
