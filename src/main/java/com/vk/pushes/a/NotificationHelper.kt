/*
 * Gets the system NotificationManager and cancels notifications by id or by tag.
 */
package com.vk.pushes.a

import android.app.NotificationManager
import android.content.Context
import com.vk.pushes.messages.base.BaseNotification

object NotificationHelper {
    @JvmStatic
    fun getNotificationManager(ctx: Context) = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmStatic
    fun cancelById(ctx: Context, id: Int) = getNotificationManager(ctx).cancel(id)

    /**
     * Every tagged notification shares BaseNotification.ID, so the tag alone picks the one to
     * cancel.
     */
    @JvmStatic
    fun cancelByTag(ctx: Context, tag: String) = getNotificationManager(ctx).cancel(tag, BaseNotification.ID)
}
