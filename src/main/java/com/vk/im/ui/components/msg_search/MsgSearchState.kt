package com.vk.im.ui.components.msg_search

import com.vk.im.engine.models.SearchMode

/** A search's query and what it looks for. */
data class MsgSearchState(val query: String = "", val searchMode: SearchMode = SearchMode.ALL)
