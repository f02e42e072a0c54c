package com.vk.im.ui.components.msg_search.vc

import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.MsgFromUser

/** A row of a search page. */
sealed class SearchItem {
    class Peer(val dialog: Dialog, val title: String) : SearchItem()

    class Found(val msg: MsgFromUser, val title: String, val text: CharSequence) : SearchItem()

    /** The server could not be asked: what the page shows is only what the cache holds. */
    class Offline(val mode: SearchMode) : SearchItem()
}
