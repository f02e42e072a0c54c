package com.vk.attachpicker.events

import com.vk.newsfeed.controllers.NewsfeedController

/** The app's in-process events: listeners of an event id hear each fired object on the calling thread. */
class NotificationCenter private constructor() {
    private val notifier = NewsfeedController.Notifier()

    fun addListener(notificationId: Int, listener: NotificationListener<*>) = notifier.register(notificationId, listener)

    fun removeListener(listener: NotificationListener<*>) = notifier.unregister(listener)

    fun fireEvent(notificationId: Int, obj: Any?) = notifier.notifyEvent(notificationId, obj)

    companion object {
        private val instance = NotificationCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
