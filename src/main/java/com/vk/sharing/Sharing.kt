package com.vk.sharing

import android.content.Context
import android.content.Intent

/** Shares an attachment's link through the system's share sheet. */
class Sharing private constructor(private val context: Context) {
    private var text: String? = null

    fun withAttachment(link: String) = apply { text = link }

    /** The app's own share actions (to a message or a wall) wait for those areas; the system's sheet takes the link. */
    fun withActions(actions: List<String>) = this

    fun share() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = Sharing(context)
    }
}
