/*
 * Inflates the chat settings layout and gives the component one call per state. onSubscribe shows
 * progress, showDialog fills the title, the members count and the invite row, showMembers lists
 * the names, and showError shows a message. The attachments and invite rows send their clicks
 * straight to the callback passed in.
 */
package com.vk.im.ui.components.chat_settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

/** The chat settings' view: the chat's title and members, its attachments and invite link buttons, the progress and the error. */
class ChatSettingsVc(inflater: LayoutInflater, parent: ViewGroup, private val callback: Callback) {

    interface Callback {
        fun onAttachesClick()

        fun onInviteLinkClick()
    }

    val view: View = inflater.inflate(R.layout.vkim_chat_settings, parent, false)
    private val title = view.findViewById<TextView>(R.id.vkim_title)
    private val count = view.findViewById<TextView>(R.id.vkim_members_count)
    private val members = view.findViewById<TextView>(R.id.vkim_members)
    private val inviteLink = view.findViewById<View>(R.id.vkim_invite_link)
    private val progress = view.findViewById<View>(R.id.vkim_progress)
    private val error = view.findViewById<TextView>(R.id.vkim_error_text)

    init {
        view.findViewById<View>(R.id.vkim_attaches).setOnClickListener { callback.onAttachesClick() }
        inviteLink.setOnClickListener { callback.onInviteLinkClick() }
    }

    /**
     * Called as a load starts. It hides a previous error but keeps the old content.
     */
    fun onSubscribe() {
        progress.visibility = View.VISIBLE
        error.visibility = View.GONE
    }

    fun showDialog(dialog: Dialog) {
        progress.visibility = View.GONE
        val settings = dialog.chatSettings
        title.text = settings?.title
        // A dialog without chat settings shows an empty title and a count of 0.
        count.text = view.context.getString(R.string.vkim_members_count, settings?.membersCount ?: 0)
        // The invite row appears only when the settings allow inviting.
        inviteLink.visibility = if (settings?.canInvite == true) View.VISIBLE else View.GONE
    }

    fun showMembers(names: List<String>) {
        // For example, ["a", "b"] becomes two lines, and an empty list clears the text.
        members.text = names.joinToString("\n")
    }

    fun showError(e: Throwable) {
        progress.visibility = View.GONE
        error.visibility = View.VISIBLE
        error.text = e.message ?: view.context.getString(R.string.vkim_error)
    }
}
