package com.dalsaza.lite.data

import android.util.Log

/**
 * Stand-in of the app's statistics service (the service is not rebuilt): an event, with its
 * parameters, goes to the app's log when it is sent.
 */
object Analytics {
    @JvmStatic
    fun track(name: String) = Event(name)

    class Event(private val name: String) {
        private val params = LinkedHashMap<String, Any?>()

        fun addParam(key: String, value: Any?): Event {
            params[key] = value
            return this
        }

        fun send() {
            Log.i("Analytics", "$name $params")
        }
    }
}
