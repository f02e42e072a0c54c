/*
 * Turns a message list into rows and binds each row to its holder with the shared profiles and
 * callback. setMsgs rebuilds the whole row list and reports a full change. Each row's item type is
 * its view type, which picks the holder class in onCreateViewHolder. The profiles passed to
 * setMsgs are used for every bind until the next call.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhLoadMore
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsg
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatAvatarRemove
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatTitleUpdate
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhUnreadFromFactory

/**
 * The message list's rows, oldest first: "earlier messages" on top while the history goes on, the
 * mark above the first unread incoming message, and the messages (a chat's new title as its service message).
 */
class MsgListAdapter : RecyclerView.Adapter<VhBase>() {
    /**
     * Rows in display order. Messages keep their input order, with at most one load-more row
     * before them and at most one unread mark among them.
     */
    private val items = ArrayList<MsgListItem>()
    private var profiles = ProfilesInfo()
    var callback: MsgListAdapterCallback? = null

    /** Shows the messages; [unreadAfterVkId] marks the incoming messages above that id as unread (0: none). */
    fun setMsgs(msgs: List<Msg>, profiles: ProfilesInfo, hasHistoryBefore: Boolean, unreadAfterVkId: Int) {
        this.profiles = profiles
        items.clear()
        // The load-more row comes first, so every message position shifts by one when there is
        // more history.
        if (hasHistoryBefore) items.add(MsgListItem(MsgListItem.TYPE_LOAD_MORE, null))
        var marked = false
        for (msg in msgs) {
            // The mark goes once, before the first non-outgoing message whose id is above the
            // boundary. With boundary 10 and messages 9 incoming, 11 outgoing and 12 incoming, the
            // mark lands between 11 and 12. A boundary of 0 or below adds no mark.
            if (!marked && unreadAfterVkId > 0 && msg.vkId > unreadAfterVkId && !isOut(msg)) {
                items.add(MsgListItem(MsgListItem.TYPE_UNREAD_FROM, null))
                marked = true
            }
            items.add(MsgListItem(typeOf(msg), msg))
        }
        // Every row is rebound, since the list is replaced rather than compared.
        notifyDataSetChanged()
    }

    private fun typeOf(msg: Msg): Int = when (msg) {
        is MsgChatTitleUpdate -> MsgListItem.TYPE_CHAT_TITLE_UPDATE
        is MsgChatAvatarRemove -> MsgListItem.TYPE_CHAT_AVATAR_REMOVE
        else -> MsgListItem.TYPE_MSG
    }

    /**
     * Anything that is not a MsgFromUser counts as not outgoing, so it can take the unread mark.
     */
    private fun isOut(msg: Msg) = (msg as? com.vk.im.engine.models.messages.MsgFromUser)?.isOut == true

    /**
     * Gives the row position, which counts the load-more and unread rows, or -1 when no row holds
     * that id.
     */
    fun indexOfVkId(vkId: Int): Int = items.indexOfFirst { it.msg?.vkId == vkId }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhBase {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not listed, TYPE_MSG included, gets the plain message bubble.
        return when (viewType) {
            MsgListItem.TYPE_UNREAD_FROM -> VhUnreadFromFactory().create(inflater, parent)
            MsgListItem.TYPE_CHAT_TITLE_UPDATE -> VhMsgChatTitleUpdate.create(inflater, parent)
            MsgListItem.TYPE_CHAT_AVATAR_REMOVE -> VhMsgChatAvatarRemove.create(inflater, parent)
            MsgListItem.TYPE_LOAD_MORE -> VhLoadMore(inflater.inflate(R.layout.vkim_msg_list_item_load_more, parent, false))
            else -> VhMsg(inflater.inflate(R.layout.vkim_msg_list_item_msg, parent, false))
        }
    }

    override fun onBindViewHolder(holder: VhBase, position: Int) {
        // A new args object per bind carries the profiles and callback current at bind time.
        holder.bind(VhBindArgs(items[position], profiles, callback))
    }
}
