package com.vk.newsfeed.items

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post

/** A post's text row (of the feed's entry root: the post, or the repost that carries it); a truncated text shows its first lines only. */
class TextPostDisplayItem @JvmOverloads constructor(post: Post, private var truncated: Boolean, root: NewsEntry = post) : PostDisplayItem(post, root, 1) {
    fun setTruncated(truncated: Boolean) {
        this.truncated = truncated
    }

    override fun bindView(view: View) {
        (view as TextView).maxLines = if (truncated) TRUNCATED_LINES else Int.MAX_VALUE
    }

    companion object {
        private const val TRUNCATED_LINES = 8
    }
}
