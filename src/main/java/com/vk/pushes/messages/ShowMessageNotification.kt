/*
 * Turns a push payload into a notification whose tap opens PushOpenActivity with the payload's
 * title, message, button and url. ShowMessageData parses those four strings from the payload's
 * JSON. contentIntent then packs them as extras beside the notification key and the type and stat
 * params.
 */
package com.vk.pushes.messages

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

import com.vk.pushes.PushOpenActivity
import com.vk.pushes.messages.base.BaseNotification
import com.vk.pushes.messages.base.SimpleNotification
import com.vk.pushes.messages.base.SimpleNotification.NotificationData

/**
 * ShowMessageNotification: notification that opens [PushOpenActivity] with the message title, text, button and url.
 */
class ShowMessageNotification(ctx: Context, private val container: ShowMessageData, bitmap: Bitmap?) : SimpleNotification(ctx, container, bitmap) {

    /**
     * Built on first access without synchronization (mode NONE), so it should be read from one
     * thread only.
     */
    override val contentIntent: PendingIntent by lazy(LazyThreadSafetyMode.NONE) {
        val intent = PushOpenActivity.createIntent(ctx, getNotificationKey(), "open_notification", container.getParam("type"), container.getParam("stat"))
        // A fresh action string each time keeps this intent from matching earlier ones, so
        // FLAG_UPDATE_CURRENT cannot overwrite another notification's extras.
        intent.action = BaseNotification.nextRequestCode().toString()
        intent.putExtra("title", container.title)
        intent.putExtra("text", container.message)
        intent.putExtra("button", container.button)
        intent.putExtra("url", container.url)
        PendingIntent.getActivity(ctx, BaseNotification.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    constructor(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : this(ctx, ShowMessageData(data), bitmap)

    class ShowMessageData(data: Map<String, String>) : NotificationData(data) {
        val title: String
        val message: String
        val button: String
        val url: String

        init {
            // Each field is read with optString, so a missing key gives its default instead of
            // throwing.
            val json = NotificationData.NotificationDataParser.parseJson(data)
            title = json.optString("title")
            message = json.optString("message")
            button = json.optString("button")
            url = json.optString("url")
        }
    }

    companion object ShowMessageCompanion
}
