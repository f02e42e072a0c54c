package com.vk.im.ui.components.msg_search.vc

import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.MsgFromUser

/** What the search's pages ask of their screen. */
interface VcCallback {
    /** Whether the "all" page lists the found dialogs before the messages. */
    fun canLoadMorePeers(): Boolean

    fun onPeerClick(dialog: Dialog)

    fun onMsgClick(msg: MsgFromUser)
}
