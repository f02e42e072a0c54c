/*
 * Builds a push notification whose tap opens PushOpenActivity with the push's url and whose
 * buttons broadcast to NotificationActionsReceiver. Title, text and tag come from
 * UrlNotificationContainer. The container either reads a push's data map or takes its values
 * directly for a notification the app makes itself. When the tag is null, the key falls back to
 * SimpleNotification's type-and-stat key.
 */
package com.vk.pushes.messages.url

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.vk.pushes.NotificationActionsReceiver
import com.vk.pushes.PushOpenActivity
import com.vk.pushes.messages.base.BaseNotification
import com.vk.pushes.messages.base.SimpleNotification

/** A notification whose tap opens the push's url, and whose actions go to NotificationActionsReceiver. */
open class UrlNotification(ctx: Context, private val container: UrlNotificationContainer, bitmap: Bitmap?) : SimpleNotification(ctx, container, bitmap) {

    /**
     * Built on the first read and then kept. Intents to PushOpenActivity differ only in their
     * extras, so each gets its own request code. Otherwise FLAG_UPDATE_CURRENT would overwrite an
     * earlier notification's url.
     */
    override val contentIntent: PendingIntent by lazy(LazyThreadSafetyMode.NONE) {
        val intent = PushOpenActivity.createIntent(getCtx(), getNotificationKey(), "open_notification", container.getParam("type"), container.getParam("stat"))
        intent.putExtra("url", container.url)
        PendingIntent.getActivity(getCtx(), BaseNotification.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun getNotificationKey() = container.tag ?: super.getNotificationKey()

    override val notificationTitle: CharSequence? get() = container.title

    override val notificationText: CharSequence? get() = container.text

    /** The intent of an action of this notification, which the receiver gets with the notification's key. */
    fun action(name: String): Intent = Intent(getCtx(), NotificationActionsReceiver::class.java)
        .setAction(name)
        .putExtra(NotificationActionsReceiver.KEY_TAG, getNotificationKey())

    /**
     * Each call takes a new request code, so the PendingIntents of different buttons and
     * notifications stay apart.
     */
    fun action(intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(getCtx(), BaseNotification.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** A push's title, text, tag (its notification's key) and url; or those of a notification that the app makes itself. */
    open class UrlNotificationContainer : SimpleNotification.NotificationData {
        val title: String?
        val text: String?
        val tag: String?
        val channel: String
        val url: String
        val flag: Boolean
        val bundle: Bundle?

        constructor(type: String?, stat: String?, title: String?, text: String?, tag: String?, channel: String, url: String, flag: Boolean, bundle: Bundle?)
            : super(listOfNotNull(type?.let { "type" to it }, stat?.let { "stat" to it }).toMap()) {
            // Only type and stat reach the params map, and a null one is left out. For example,
            // type "x" with stat null and tag null gives the key "x_null".
            this.title = title
            this.text = text
            this.tag = tag
            this.channel = channel
            this.url = url
            this.flag = flag
            this.bundle = bundle
        }

        // Built from a push's map, where "body" is the text and the channel is always the default
        // one.
        constructor(data: Map<String, String>) : super(data) {
            title = data["title"]
            text = data["body"]
            tag = data["tag"]
            channel = BaseNotification.CHANNEL
            // A missing url becomes empty, and then PushOpenActivity opens nothing.
            url = data["url"] ?: ""
            flag = false
            bundle = null
        }
    }
}
