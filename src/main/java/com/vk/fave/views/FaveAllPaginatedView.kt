/*
 * Paginated list view for the combined favorites list. It swaps in its own empty views and keeps
 * the recycler's visibility in step with the base class state. The recycler is shown for content,
 * results and footer, and is removed from layout when content is hidden. Emptiness for pagination
 * is taken from the merge adapter.
 */
package com.vk.fave.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vk.fave.fragments.adapters.FaveAllMergeAdapter
import com.vk.lists.FooterEmptyViewProvider
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.newsfeed.UsableRecyclerPaginatedView

class FaveAllPaginatedView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) : UsableRecyclerPaginatedView(context, set, i) {

    init {
        // The footer empty view is a FaveEmptyListView, separate from the full empty view built in
        // createEmptyView.
        setFooterEmptyViewProvider(object : FooterEmptyViewProvider {

            override fun createFooterEmptyView(context: Context, parent: ViewGroup?): View {
                return FaveEmptyListView(context)
            }
        })
    }

    override fun createEmptyView(context: Context, set: AttributeSet?): View {
        val emptyView = FaveAllEmptyView(context, set)
        emptyView.setLayoutParams(createLayoutParams())
        return emptyView
    }

    override fun showContent() {
        super.showContent()
        recyclerView.setVisibility(View.VISIBLE)
    }

    override fun hideContent() {
        super.hideContent()
        recyclerView.setVisibility(View.GONE)
    }

    override fun showResults() {
        super.showResults()
        recyclerView.setVisibility(View.VISIBLE)
    }

    override fun showFooter() {
        super.showFooter()
        recyclerView.setVisibility(View.VISIBLE)
    }

    override fun createPaginationCallbacks(): PaginationHelper.PaginationListener {
        return object : RecyclerPaginatedView.DefaultPaginationListener() {

            override fun isEmpty(): Boolean {
                // If the wrapped adapter is missing or is not a FaveAllMergeAdapter, the list
                // counts as not empty.
                return (this@FaveAllPaginatedView.adapter?.getAdapter() as? FaveAllMergeAdapter)?.isEmpty() ?: false
            }
        }
    }
}
