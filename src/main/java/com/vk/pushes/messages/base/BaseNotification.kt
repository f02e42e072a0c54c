package com.vk.pushes.messages.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import java.util.concurrent.atomic.AtomicInteger

/** A notification of a push: shown under its key (the tag) with its content intent and actions. */
abstract class BaseNotification(private val ctx: Context) {
    fun getCtx() = ctx

    abstract val contentIntent: PendingIntent

    open fun buildActions(): Collection<NotificationCompat.Action> = emptyList()

    abstract fun getNotificationKey(): String

    abstract fun buildNotification(): Notification

    fun show(manager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(getNotificationKey(), ID, buildNotification())
    }

    companion object {
        const val CHANNEL = "default"
        /** Notifications are told apart by their tags; all share this id. */
        const val ID = 0
        private val requestCodes = AtomicInteger()

        @JvmStatic
        fun nextRequestCode() = requestCodes.incrementAndGet()
    }
}
