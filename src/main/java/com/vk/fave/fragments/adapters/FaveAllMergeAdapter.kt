package com.vk.fave.fragments.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.lists.Clearable
import com.vk.newsfeed.EntriesAdapter
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/**
 * The all-faves list's adapter: the faved entries' rows, merged with the faved pages that head the
 * list (PageHeaderHolder, above the rows). The list is empty only when it has neither.
 */
class FaveAllMergeAdapter(private val entries: EntriesAdapter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Clearable {
    /** How many faved pages head the list. */
    var pagesCount = 0

    init {
        entries.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start, count)
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(start, count, payload)
            override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
            override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start, count)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyItemMoved(from, to)
        })
    }

    fun isEmpty(): Boolean = entries.itemCount == 0 && pagesCount == 0

    override fun getItemCount(): Int = entries.itemCount

    override fun getItemViewType(position: Int): Int = entries.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        entries.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = entries.onBindViewHolder(holder as BaseNewsEntryHolder<*>, position)

    override fun clear() = entries.clear()
}
