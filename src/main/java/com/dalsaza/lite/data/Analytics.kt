package com.dalsaza.lite.data

import android.util.Log

/**
 * Stand-in of the app's statistics service (the service is not rebuilt): an event, with its
 * parameters, goes to the app's log when it is sent.
 */
object Analytics {
    @JvmStatic
    fun track(name: String) = Event(name)

    @JvmStatic
    fun instance() = this

    /** Views of posts (how long each was on screen), sent together on flush. */
    val viewTracker = ViewTracker()

    class ViewTracker {
        private val views = ArrayList<String>()

        fun trackView(ref: String, trackCode: String?, ownerId: Int, postId: Int, timeInView: Int) {
            synchronized(views) { views.add("$ref:$trackCode:${ownerId}_$postId:$timeInView") }
        }

        fun flush() {
            val sent = synchronized(views) { views.toList().also { views.clear() } }
            if (sent.isNotEmpty()) track("post_views").addParam("views", sent).send()
        }
    }

    /** The unique events sent so far (name and parameters). */
    private val sentOnce = HashSet<String>()

    class Event(private val name: String) {
        private val params = LinkedHashMap<String, Any?>()
        private var unique = false

        /** The event goes once only: the same name and parameters again are dropped. */
        fun unique(): Event {
            unique = true
            return this
        }

        /** The service sends such an event with its next batch; the stand-in sends each at once. */
        fun queued(): Event = this

        fun addParam(key: String, value: Any?): Event {
            params[key] = value
            return this
        }

        fun send() {
            if (unique && !synchronized(sentOnce) { sentOnce.add("$name $params") }) return
            Log.i("Analytics", "$name $params")
        }
    }
}
