package com.vk.lists

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** Shows a list's items with a header row above each item that the provider wants one for. */
class HeaderAdapter<T, VH : RecyclerView.ViewHolder>(
    private val adapter: SimpleAdapter<T, VH>,
    private val provider: HeaderProvider<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Clearable {

    interface HeaderProvider<T> {
        /** The header rows' view type, apart from the items' types. */
        fun getViewType(): Int

        fun hasHeader(item: T): Boolean

        fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder

        /** Shows the header above the item. */
        fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T) {
        }
    }

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    /** The rows: an item's index, or -1 - index for the header above it. */
    private fun rows(): List<Int> {
        val rows = ArrayList<Int>()
        for (index in 0 until adapter.itemCount) {
            if (provider.hasHeader(adapter.getItem(index))) {
                rows.add(-1 - index)
            }
            rows.add(index)
        }
        return rows
    }

    override fun getItemCount() = rows().size

    override fun getItemViewType(position: Int): Int {
        val row = rows()[position]
        return if (row < 0) provider.getViewType() else adapter.getItemViewType(row)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == provider.getViewType()) provider.createViewHolder(parent) else adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows()[position]
        if (row < 0) {
            provider.bindViewHolder(holder, adapter.getItem(-1 - row))
        } else {
            @Suppress("UNCHECKED_CAST")
            adapter.onBindViewHolder(holder as VH, row)
        }
    }

    override fun clear() = adapter.clear()
}
