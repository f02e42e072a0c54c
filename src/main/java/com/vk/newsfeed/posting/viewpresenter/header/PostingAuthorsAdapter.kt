package com.vk.newsfeed.posting.viewpresenter.header

import android.view.ViewGroup
import com.vk.lists.SimpleAdapter
import com.vk.sharing.target.Target

class PostingAuthorsAdapter(private val itemClickListener: OnAuthorSelectListener) : SimpleAdapter<Target, PostingAuthorsAdapter.AuthorViewHolder>() {

    private var selectedIndex: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder = AuthorViewHolder(parent, itemClickListener)

    override fun onBindViewHolder(holder: AuthorViewHolder, i: Int) {
        getItem(i).apply {
            // Each bind rewrites the flag on the item, so only the row at selectedIndex is marked
            // selected.
            selected = i == selectedIndex
            holder.bind(this)
        }
    }

    fun selectTarget(target: Target) {
        // indexOf matches by equals. A target that isn't in the list leaves the selection
        // unchanged.
        dataSet.getList().indexOf(target)
            .takeIf { it != -1 }
            ?.let {
                // The old index is -1 until the first selection.
                val oldIndex = selectedIndex
                selectedIndex = it
                c_(oldIndex)
                c_(selectedIndex)
            }
    }
}
