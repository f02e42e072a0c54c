package com.vk.newsfeed.controllers

import com.vk.attachpicker.events.NotificationListener

/**
 * The feed's events between screens: an entry removed (100) or changed (102), an in-feed banner
 * acted on (108 "show the top feed", 109 hidden after its button, 110 dismissed).
 */
object NewsfeedController {
    @JvmStatic
    val notifier = Notifier()

    class Notifier {
        private val listeners = ArrayList<Pair<Int, NotificationListener<Any?>>>()

        @Suppress("UNCHECKED_CAST")
        fun register(notificationId: Int, listener: NotificationListener<*>) {
            listeners.add(notificationId to listener as NotificationListener<Any?>)
        }

        /** Stops every registration of the listener. */
        fun unregister(listener: NotificationListener<*>) {
            listeners.removeAll { it.second === listener }
        }

        /** Hands the object to the listeners of the event, on the calling thread. */
        fun notifyEvent(notificationId: Int, obj: Any?) {
            listeners.filter { it.first == notificationId }.forEach { it.second.onNotification(notificationId, 0, obj) }
        }
    }
}
