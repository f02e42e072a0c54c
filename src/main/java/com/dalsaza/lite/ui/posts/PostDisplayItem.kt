package com.dalsaza.lite.ui.posts

import android.view.View
import com.vk.dto.newsfeed.entries.NewsEntry
import com.dalsaza.lite.data.PostInteract

/**
 * One row of a feed entry: the entry the row shows (a post, or the post a repost carries), the
 * feed's entry it belongs to and the row's holder type.
 */
open class PostDisplayItem(val entry: NewsEntry, val rootEntry: NewsEntry, val viewType: Int) {
    var visible = true
    var trackInfo: String? = null
    var sourceTitle: String? = null
    var postInteract: PostInteract? = null
    var extraData: Any? = null

    /** Lets a row set up its view before the holder binds the entry. */
    open fun bindView(view: View) {
    }
}
