package com.vk.lists

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Shows a list's items with a header row above each item that the provider wants one for, or, with a
 * factory, before the first item, between two items and after the last where the factory wants one.
 */
class HeaderAdapter<T, VH : RecyclerView.ViewHolder> private constructor(
    private val adapter: SimpleAdapter<T, VH>,
    private val provider: HeaderProvider<T>?,
    private val factory: HeaderFactory<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Clearable {

    constructor(adapter: SimpleAdapter<T, VH>, provider: HeaderProvider<T>) : this(adapter, provider, null)

    constructor(adapter: SimpleAdapter<T, VH>, factory: HeaderFactory<T>) : this(adapter, null, factory)

    interface HeaderProvider<T> {
        /** The header rows' view type, apart from the items' types. */
        fun getViewType(): Int

        fun hasHeader(item: T): Boolean

        fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder

        /** Shows the header above the item. */
        fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T) {
        }
    }

    /** Header rows placed by the items around them; a header row is bound by its position. */
    interface HeaderFactory<T> {
        fun getViewType(): Int

        fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder

        fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int)

        fun needsHeaderBefore(firstItem: T): Boolean

        fun needsHeaderBetween(item1: T, item2: T, position1: Int, position2: Int): Boolean

        fun needsHeaderAfter(lastItem: T): Boolean
    }

    private val headerViewType = provider?.getViewType() ?: factory!!.getViewType()

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    /** The rows: an item's index, or -1 - index for the header above it (-1 - count: after the last). */
    private fun rows(): List<Int> {
        val rows = ArrayList<Int>()
        val count = adapter.itemCount
        for (index in 0 until count) {
            val item = adapter.getItem(index)
            val header = when {
                factory == null -> provider!!.hasHeader(item)
                index == 0 -> factory.needsHeaderBefore(item)
                else -> factory.needsHeaderBetween(adapter.getItem(index - 1), item, index - 1, index)
            }
            if (header) {
                rows.add(-1 - index)
            }
            rows.add(index)
        }
        if (factory != null && count > 0 && factory.needsHeaderAfter(adapter.getItem(count - 1))) {
            rows.add(-1 - count)
        }
        return rows
    }

    override fun getItemCount() = rows().size

    override fun getItemViewType(position: Int): Int {
        val row = rows()[position]
        return if (row < 0) headerViewType else adapter.getItemViewType(row)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when {
            viewType != headerViewType -> adapter.onCreateViewHolder(parent, viewType)
            factory != null -> factory.createViewHolder(parent)
            else -> provider!!.createViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows()[position]
        if (row < 0 && factory != null) {
            factory.bindViewHolder(holder, position)
        } else if (row < 0) {
            provider!!.bindViewHolder(holder, adapter.getItem(-1 - row))
        } else {
            @Suppress("UNCHECKED_CAST")
            adapter.onBindViewHolder(holder as VH, row)
        }
    }

    override fun clear() = adapter.clear()
}
