package com.vk.attachpicker.events

/** Hears the app's in-process events of one kind (notificationId) and the object they carry. */
interface NotificationListener<T> {
    fun onNotification(notificationId: Int, view: Int, entry: T)
}
