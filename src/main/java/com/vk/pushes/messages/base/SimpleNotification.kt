package com.vk.pushes.messages.base

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R
import org.json.JSONObject

/** A notification with the push's title and text, its picture, and its actions. */
abstract class SimpleNotification(ctx: Context, private val data: NotificationData, private val bitmap: Bitmap?) : BaseNotification(ctx) {

    override fun getNotificationKey() = data.getParam("tag") ?: "${data.getParam("type")}_${data.getParam("stat")}"

    open val notificationTitle: CharSequence? get() = data.getParam("title")

    open val notificationText: CharSequence? get() = data.getParam("body")

    override fun buildNotification(): Notification = NotificationCompat.Builder(getCtx(), CHANNEL)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(notificationTitle)
        .setContentText(notificationText)
        .setLargeIcon(bitmap)
        .setContentIntent(contentIntent)
        .setAutoCancel(true)
        .apply { buildActions().forEach { addAction(it) } }
        .build()

    /** A push's data: its params (type, stat, title, body, tag...) and its "context" JSON. */
    open class NotificationData(private val params: Map<String, String>) {

        fun getParam(key: String): String? = params[key]

        object NotificationDataParser {
            /** The push's "context" JSON; empty when it has none. */
            @JvmStatic
            fun parseJson(data: Map<String, String>) = JSONObject(data["context"] ?: "{}")
        }
    }
}
