/*
 * Shows a chat's service row saying a member renamed the chat. The actor's name is bold and
 * tappable, and the new title is bold. bind stores the arguments, message and callback, then
 * builds the text. onProfileChanged rebuilds it through rebind when the changed profile is the
 * actor. The text is built from the actor's cached profile, and its emoji are replaced after
 * formatting.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.vk.emoji.Emoji
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R
import com.vk.im.ui.spans.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.MsgServiceSpanFormatter

class VhMsgChatTitleUpdate(itemView: View) : VhBase(itemView) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgChatTitleUpdate {
            // Inflates the same layout as the avatar-removal row.
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_title_update, parent, false)
            return VhMsgChatTitleUpdate(view)
        }
    }

    private val textView = itemView.findViewById(R.id.text) as TextView
    private val nameFormatter = DisplayNameFormatter()
    private val spanFormatter = MsgServiceSpanFormatter(itemView.context)
    /**
     * The anonymous clickable span reads update and callback when tapped, so it follows the
     * current bind.
     */
    private val nameSpans = listOf(
            StyleSpan(Typeface.BOLD),
            object : MemberClickableSpan() {
                override fun onClick(widget: View) {
                    val userId = update?.from ?: return
                    callback?.onMemberClick(userId)
                }
            })
    /**
     * These are plain bold spans for the new title, which is not clickable.
     */
    private val boldSpans = listOf(StyleSpan(Typeface.BOLD))
    private var emoji: Emoji = Emoji.getInstance()
    private var bindArgs: VhBindArgs? = null
    private var update: MsgChatTitleUpdate? = null
    private var callback: MsgListAdapterCallback? = null

    init {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun rebind() {
        // Before the first bind, bindArgs is null and this does nothing.
        bindArgs?.let { args ->
            bindTitle(args)
        }
    }

    private fun bindTitle(args: VhBindArgs) {
        val update = args.item.msg as MsgChatTitleUpdate

        val title: String
        val actionGender: UserSex
        val actionMember = update.from
        // Only a USER actor can supply a gender, and only when it is cached; otherwise it is
        // UNKNOWN. A GROUP actor is always UNKNOWN. Any other type gets the unknown-name text.
        when (actionMember.type) {
            MemberType.USER -> {
                val profiles = args.profiles
                val actionUser = profiles.users.getCached(actionMember.id)
                title = nameFormatter.format(actionUser)
                actionGender = actionUser?.sex ?: UserSex.UNKNOWN
            }
            MemberType.GROUP -> {
                val profiles = args.profiles
                val actionGroup = profiles.groups.getCached(actionMember.id)
                title = nameFormatter.format(actionGroup)
                actionGender = UserSex.UNKNOWN
            }
            else -> {
                title = nameFormatter.formatUnknown()
                actionGender = UserSex.UNKNOWN
            }
        }

        // The spans are applied first, then emoji replacement runs on the formatted text.
        textView.text = spanFormatter.formatTitleUpdate(title, actionGender, nameSpans, update.newTitle, boldSpans).let {
            emoji.replaceEmoji(it)
        }
    }

    override fun onProfileChanged(user: Profile) {
        val update = update ?: return
        // Only the acting member's profile changes trigger a redraw.
        if (update.hasFromMember(user.getMemberType(), user.id)) {
            rebind()
        }
    }

    override fun bind(v: VhBindArgs) {
        bindArgs = v
        update = v.item.msg as MsgChatTitleUpdate
        callback = v.callback

        bindTitle(v)
    }
}
