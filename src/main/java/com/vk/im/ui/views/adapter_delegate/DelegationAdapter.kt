package com.vk.im.ui.views.adapter_delegate

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup

/** A list whose rows are shown by the delegates of their view types (the keys of [delegates]). */
open class DelegationAdapter : RecyclerView.Adapter<ListItemViewHolder<ListItem>>() {
    val delegates = SparseArray<ViewTypeDelegate<ListItem>>()
    var items: List<ListItem> = emptyList()
        private set

    /** Shows the list: through the diff from the shown one, or anew when there is none. */
    fun setItems(list: List<ListItem>, diff: DiffUtil.DiffResult?) {
        items = list
        if (diff != null) diff.dispatchUpdatesTo(this) else notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isForItem(items[position])) return delegates.keyAt(i)
        }
        throw IllegalStateException("No view type for ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder<ListItem> =
        delegates.get(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: ListItemViewHolder<ListItem>, position: Int) = holder.bind(items[position])
}
