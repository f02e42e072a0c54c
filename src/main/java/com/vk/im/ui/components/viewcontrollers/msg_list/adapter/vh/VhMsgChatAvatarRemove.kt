/*
 * Shows a chat's service row saying a member removed the chat photo, with that member's name bold
 * and tappable. bind stores the arguments, message and callback, then builds the text.
 * onProfileChanged rebuilds it from the stored arguments when the changed profile is the acting
 * member. AvatarRemoveSpan reads the holder's current message and callback only when tapped, so
 * the shared span follows each rebind.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.MsgServiceSpanFormatter
import com.vk.im.ui.spans.MemberClickableSpan

/** A chat's service row "<name> removed the chat photo": the name bold, its tap opens the member. */
class VhMsgChatAvatarRemove(itemView: View) : VhBase(itemView) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgChatAvatarRemove {
            // Reuses the title-update row layout and needs only its R.id.text view.
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_title_update, parent, false)
            return VhMsgChatAvatarRemove(view)
        }
    }

    private val textView = itemView.findViewById(R.id.text) as TextView
    private val nameFormatter = DisplayNameFormatter()
    private val spanFormatter = MsgServiceSpanFormatter(itemView.context)
    /**
     * The span instances are created once per holder and reused on every bind.
     */
    private val nameSpans = listOf(StyleSpan(Typeface.BOLD), AvatarRemoveSpan(this))
    private var bindArgs: VhBindArgs? = null
    /**
     * This is internal so AvatarRemoveSpan can read the acting member at tap time.
     */
    internal var update: MsgChatAvatarRemove? = null
    internal var callback: MsgListAdapterCallback? = null

    init {
        // Without this movement method, taps on the clickable name span would not reach its
        // onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(v: VhBindArgs) {
        // bindArgs must be stored here because profile updates rebuild the text from it, using the
        // profiles from the last bind.
        bindArgs = v
        update = v.item.msg as MsgChatAvatarRemove
        callback = v.callback
        bindText(v)
    }

    private fun bindText(args: VhBindArgs) {
        val update = args.item.msg as MsgChatAvatarRemove
        textView.text = spanFormatter.formatAvatarRemove(nameFormatter.format(update.from, args.profiles), nameSpans)
    }

    override fun onProfileChanged(user: Profile) {
        val update = update ?: return
        // Profiles of other members leave the row untouched.
        if (update.hasFromMember(user.getMemberType(), user.id)) bindArgs?.let { bindText(it) }
    }
}

/** The acting member's name in the row: its tap opens the member. */
class AvatarRemoveSpan internal constructor(private val owner: VhMsgChatAvatarRemove) : MemberClickableSpan() {
    override fun onClick(widget: View) {
        // A tap before the first bind finds no message and does nothing.
        val member = owner.update?.from ?: return
        owner.callback?.onMemberClick(member)
    }
}
