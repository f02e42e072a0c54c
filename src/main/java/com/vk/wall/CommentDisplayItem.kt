package com.vk.wall

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.g.CommentsAdapter

/** One row of a comments list: the comment and the kind of row it shows as (CommentsAdapter's types). */
class CommentDisplayItem(val comment: NewsComment, val viewType: Int = CommentsAdapter.typeComment) {
    /** A "show more" row whose page is on its way. */
    var isLoading = false
        private set

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }
}
