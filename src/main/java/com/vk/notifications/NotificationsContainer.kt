package com.vk.notifications

/** The screen that lists notifications: it hears a long press on one of them. */
interface NotificationsContainer {
    /** Answers whether the press was taken (the screen offers the notification's actions). */
    fun onNotificationLongClick(view: NotificationView): Boolean
}
