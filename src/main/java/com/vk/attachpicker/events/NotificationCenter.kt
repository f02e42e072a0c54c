package com.vk.attachpicker.events

/** The app's in-process events: listeners of an event id hear each fired object on the calling thread. */
class NotificationCenter private constructor() {
    private val listeners = ArrayList<Pair<Int, NotificationListener<Any?>>>()

    @Suppress("UNCHECKED_CAST")
    fun addListener(notificationId: Int, listener: NotificationListener<*>) {
        listeners.add(notificationId to listener as NotificationListener<Any?>)
    }

    fun removeListener(listener: NotificationListener<*>) {
        listeners.removeAll { it.second === listener }
    }

    fun fireEvent(notificationId: Int, obj: Any?) {
        listeners.filter { it.first == notificationId }.forEach { it.second.onNotification(notificationId, 0, obj) }
    }

    companion object {
        private val instance = NotificationCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
