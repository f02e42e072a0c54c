/*
 * A "load more comments" row whose loading flag and count live in a State object carried by the
 * display item's extraData, not in the holder. bind(PostDisplayItem) stores that State before the
 * base bind runs. A tap marks the State as loading, shows the spinner and invokes the State's
 * callback.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.ViewExt
import com.dalsaza.lite.LoadMoreCommentsView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem

class ShowMoreCommentsHolder(parent: ViewGroup) : BaseNewsEntryHolder<NewsEntry>(R.layout.post_more_comments, parent), View.OnClickListener {

    private val loadMoreView = itemView.findViewById<LoadMoreCommentsView>(R.id.more)
    private var state: State? = null

    init {
        loadMoreView.setOnClickListener(this)
    }

    override fun bind(item: NewsEntry) {
        // isLoading lives on the State, so a rebound row keeps showing loading. Nothing in this
        // holder sets it back to false.
        if (state?.isLoading == true) {
            loadMoreView.setLoading(true)
        } else {
            // With no State, or a quantity of 0 or less, the row shows the text without a number.
            val quantityComments: Int = state?.quantity ?: 0
            if (quantityComments > 0) {
                loadMoreView.setText(getQuantityString(R.plurals.feed_load_more_comments_with_number, quantityComments, quantityComments))
            } else {
                loadMoreView.setText(getString(R.string.feed_load_more_comments))
            }
            loadMoreView.setLoading(false)
        }
    }

    override fun bind(displayItem: PostDisplayItem) {
        // Set before super.bind so the state is in place if that call reaches bind(NewsEntry). An
        // extraData that is not a State leaves state null.
        state = displayItem.extraData as? State
        super.bind(displayItem)
    }

    override fun onClick(v: View?) {
        if (!ViewExt.isFastClick()) {
            // Fast repeat taps and taps during loading are ignored. With no State the spinner
            // still turns on, but no callback runs.
            if (state?.isLoading != true) {
                state?.isLoading = true
                loadMoreView.setLoading(true)
                state?.onClickListener?.invoke()
            }
        }
    }

    data class State(
            var isLoading: Boolean = false,
            var quantity: Int = 0,
            val onClickListener: () -> Unit
    )
}
