/*
 * Inflates the invite layout, finds its views and switches between three states. Loading shows
 * only the progress. A preview shows the title, the plural members count and the accept button. An
 * error shows the message or a generic string.
 */
package com.vk.im.ui.components.chat_invite.accept.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.chats.ChatInviteLink
import com.vk.im.ui.R

/** Binds the invite's views; "Join" calls the view controller's callback. */
class ChatInviteViewHolder(val vc: ChatInviteVc, inflater: LayoutInflater, parent: ViewGroup) {
    val view: View = inflater.inflate(R.layout.vkim_chat_invite, parent, false)
    private val title = view.findViewById<TextView>(R.id.vkim_title)
    private val members = view.findViewById<TextView>(R.id.vkim_members)
    private val accept = view.findViewById<View>(R.id.vkim_accept)
    private val progress = view.findViewById<View>(R.id.vkim_progress)
    private val error = view.findViewById<TextView>(R.id.vkim_error_text)

    init {
        // The click goes through a ChatInviteAcceptAction built with this holder.
        val action = ChatInviteAcceptAction(this)
        accept.setOnClickListener { action() }
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
        accept.visibility = View.GONE
        error.visibility = View.GONE
    }

    fun bind(invite: ChatInviteLink) {
        // An invite whose dialog has no chat settings leaves everything as it was, with the
        // progress still showing.
        val chat = invite.dialog.chatSettings ?: return
        progress.visibility = View.GONE
        title.text = chat.title
        // membersCount both picks the plural form and fills it in.
        members.text = view.resources.getQuantityString(R.plurals.vkim_chat_members, chat.membersCount, chat.membersCount)
        accept.visibility = View.VISIBLE
    }

    fun showError(e: Throwable) {
        // The accept button is left alone. After a failed accept it stays hidden by the earlier
        // showLoading.
        progress.visibility = View.GONE
        error.visibility = View.VISIBLE
        error.text = e.message ?: view.context.getString(R.string.vkim_error)
    }
}
