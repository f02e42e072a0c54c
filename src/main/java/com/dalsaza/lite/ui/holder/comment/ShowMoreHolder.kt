/*
 * Offers a tap that asks the presenter for more comments and shows a loading text in the meantime,
 * keyed on the item's loading flag.
 */
package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsListContract

/** "Show earlier replies" above the replies loaded so far; it says so while they load. */
open class ShowMoreHolder(parent: ViewGroup, private val presenter: CommentsListContract.Presenter, textRes: Int = R.string.comment_show_more) :
    NoticeCommentHolder(parent, textRes) {
    override fun onBind(item: CommentDisplayItem) {
        super.onBind(item)
        if (item.isLoading) {
            (itemView as TextView).setText(R.string.comment_loading)
        }
    }

    override fun onClick(item: CommentDisplayItem) {
        // Taps are ignored while loading, so there is one request per load. The row is rebound at
        // once so the loading text shows before the presenter is asked.
        if (!item.isLoading) {
            item.setLoading(true)
            onBind(item)
            presenter.onShowMoreClick(item)
        }
    }
}
