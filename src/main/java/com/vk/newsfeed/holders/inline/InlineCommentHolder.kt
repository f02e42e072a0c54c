package com.vk.newsfeed.holders.inline

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.api.wall.WallGetComments
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** One of the comments that a post's card shows under its footer (the row's extraData): author and text. */
class InlineCommentHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.wall_comment_holder, parent) {
    private val name = itemView.findViewById<TextView>(R.id.comment_name)
    private val text = itemView.findViewById<TextView>(R.id.comment_text)
    private var comment: NewsComment? = null

    override fun bind(displayItem: PostDisplayItem) {
        comment = displayItem.extraData as? NewsComment
        super.bind(displayItem)
    }

    override fun bind(item: Post) {
        name.text = comment?.name
        text.text = comment?.text
    }

    companion object {
        private const val PAGE = 10

        /**
         * Loads the post's comments after those its card shows (wall.getComments from their count) into its
         * activity; onDone hears whether they came. A failure shows the error toast.
         */
        @JvmStatic
        fun loadMore(post: Post, onDone: (Boolean) -> Unit) {
            val shown = post.activity!!.comments
            WallGetComments(post.ownerId, post.postId, 0, shown.size, PAGE).toUiObservable().subscribe({
                shown.addAll(it.comments)
                post.setCommentsCount(it.count)
                onDone(true)
            }, {
                ErrorToaster.instance.accept(it)
                onDone(false)
            })
        }
    }
}
