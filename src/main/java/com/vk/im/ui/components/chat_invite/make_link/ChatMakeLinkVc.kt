/*
 * Inflates the invite-link layout and sets up its toolbar with a title and a back arrow, plus the
 * reset and copy buttons. It offers three states for the component to drive: loading, a shown link
 * and an error. Copying puts the link's current text on the clipboard and then tells the callback.
 */
package com.vk.im.ui.components.chat_invite.make_link

import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.utils.ClipboardUtils

/** The invite link's view: the link, "Copy" (when the chat lets the account invite) and "Reset", the progress and the error. */
class ChatMakeLinkVc(inflater: LayoutInflater, parent: ViewGroup) {
    /**
     * Set by the component after construction. Clicks and showLink read it when they run, so with
     * no callback, copy ends up disabled.
     */
    var callback: MakeLinkCallback? = null

    val view: View = inflater.inflate(R.layout.vkim_chat_make_link, parent, false)
    private val link = view.findViewById<TextView>(R.id.vkim_link)
    private val copy = view.findViewById<View>(R.id.vkim_copy)
    private val progress = view.findViewById<View>(R.id.vkim_progress)
    private val error = view.findViewById<TextView>(R.id.vkim_error_text)

    init {
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.vkim_channel_invite_link)
            setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ChatMakeLinkBackClickListener(this@ChatMakeLinkVc))
        }
        // Reset goes through a ChatMakeLinkViewClickHandler, which receives the clicked view.
        val done = ChatMakeLinkViewClickHandler(this)
        view.findViewById<View>(R.id.vkim_reset).setOnClickListener { done(it) }
        copy.setOnClickListener {
            ClipboardUtils.copy(view.context, link.text)
            callback?.onLinkCopied()
        }
    }

    /**
     * The old link stays on screen while a new one loads; only the error is hidden.
     */
    fun showLoading() {
        progress.visibility = View.VISIBLE
        error.visibility = View.GONE
    }

    fun showLink(value: String) {
        progress.visibility = View.GONE
        link.text = value
        // Copy is enabled only when the callback reports the link as available. Until the first
        // link arrives, it keeps the state from the layout.
        copy.isEnabled = callback?.isLinkAvailable() == true
    }

    fun showError(e: Throwable) {
        // The progress hides, but the link text keeps whatever was shown before.
        progress.visibility = View.GONE
        error.visibility = View.VISIBLE
        error.text = e.message ?: view.context.getString(R.string.vkim_error)
    }
}
