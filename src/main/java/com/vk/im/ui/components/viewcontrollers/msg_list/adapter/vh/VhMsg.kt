/*
 * Binds one message row and rebuilds the parts container on every bind. The author comes from the
 * profiles, and the text is parsed for links. Photos are gathered into one collage placed first.
 * Each link, market, gift or video attach then gets a fresh part holder whose view is created,
 * added and bound in attach order, and other attach types are skipped. The send-state line shows
 * only for messages being sent or failed. A tapped link goes to the span listener's onSpanClick
 * along with a lambda that forwards it to the list callback's onLinkClick.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachGiftSimple
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.pickImage
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.image_zhukov.ZhukovItemSize
import com.vk.im.ui.views.image_zhukov.ZhukovLayout
import com.vk.im.engine.models.attaches.AttachMarket
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartLinkSmallHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartGiftSimpleSmallHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartMarketLargeHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartVideoHolder
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.linkparser.LinkParser
import com.vk.im.ui.formatters.linkparser.spans.BaseLinkSpanFactory
import com.vk.im.ui.views.span.ImBridgeOnSpanLongPressListener

/** A message's bubble: its author, its text (a long press on a link copies it or offers a number's actions), its photos in a collage, a part for each link, market, gift or video attach, and its send state. */
class VhMsg(itemView: View) : VhBase(itemView) {
    /**
     * Looked up once per holder; the row layout has to contain all four ids.
     */
    private val author: TextView = itemView.findViewById(R.id.vkim_msg_author)
    private val text: TextView = itemView.findViewById(R.id.vkim_msg_text)
    private val parts: ViewGroup = itemView.findViewById(R.id.vkim_msg_parts)
    private val state: TextView = itemView.findViewById(R.id.vkim_msg_state)
    private val nameFormatter = DisplayNameFormatter()
    /**
     * Shared by the text's long press and every link's tap.
     */
    private val spanLongPress = ImBridgeOnSpanLongPressListener(itemView.context)

    init {
        // Lets the link spans in the text respond to taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        // The span listener's result decides whether the long press is consumed.
        text.setOnLongClickListener { spanLongPress.onLongPress(text) }
    }

    /** The message's photos in one collage. */
    private fun collage(images: List<AttachImage>): ZhukovLayout {
        // Each photo's size comes from the image pickImage chooses for it, and a photo with
        // nothing to pick gets 0 by 0. Sizes and views are added in the same order, one per photo.
        val layout = ZhukovLayout(parts.context)
        layout.setItemSizes(images.map { image ->
            val best = image.images.pickImage()
            ZhukovItemSize(best?.width ?: 0, best?.height ?: 0)
        })
        images.forEach { layout.addView(FrescoImageView(parts.context).apply { setRemoteImage(it.images) }) }
        return layout
    }

    override fun bind(args: VhBindArgs) {
        // Only a MsgFromUser supplies a body and attaches here. Any other message shows its author
        // with a hidden empty text and no parts.
        val msg = args.item.msg as? MsgFromUser
        author.text = nameFormatter.format(args.item.msg?.from, args.profiles)
        val callback = args.callback
        // A new parser per bind captures this bind's callback.
        text.text = LinkParser(spanFactory = BaseLinkSpanFactory { span -> spanLongPress.onSpanClick(span) { callback?.onLinkClick(it.type, it.link) } }).parse(msg?.body.orEmpty())
        // A message with no text hides the text view, as for a photo-only message.
        text.visibility = if (text.text.isEmpty()) View.GONE else View.VISIBLE
        // Parts are rebuilt from scratch on each bind, since the holder is reused for other
        // messages.
        parts.removeAllViews()
        // Photos appear only in the collage; the loop below gives them no part.
        val images = msg?.attaches.orEmpty().filterIsInstance<AttachImage>()
        if (images.isNotEmpty()) parts.addView(collage(images))
        msg?.attaches?.forEach { attach ->
            val holder: MsgPartHolderBase = when (attach) {
                is AttachLink -> MsgPartLinkSmallHolder()
                is AttachMarket -> MsgPartMarketLargeHolder()
                is AttachGiftSimple -> MsgPartGiftSimpleSmallHolder()
                is AttachVideo -> MsgPartVideoHolder()
                else -> return@forEach
            }
            parts.addView(holder.createView(LayoutInflater.from(parts.context), parts))
            // nestedMsg stays null, since these parts belong to the message itself.
            holder.bind(MsgPartHolderBindArgs().also {
                it.callback = args.callback
                it.msg = msg
                it.attach = attach
            })
        }
        // 0 means no line; only messages being sent or failed show one, so a delivered message
        // hides it.
        val stateText = when (args.item.msg?.syncState) {
            MsgSyncState.IN_PROGRESS -> R.string.vkim_msg_sending
            MsgSyncState.ERROR -> R.string.vkim_msg_send_failed
            else -> 0
        }
        state.visibility = if (stateText == 0) View.GONE else View.VISIBLE
        if (stateText != 0) state.setText(stateText)
        // The row's long press reports the message. It is consumed only when a message is present;
        // otherwise it passes on.
        itemView.setOnLongClickListener {
            val m = args.item.msg
            if (m != null) args.callback?.onMsgLongClick(m)
            m != null
        }
    }
}
