/*
 * Shows items in a RecyclerView and hands binding to a ModalAdapter through a referrer created for
 * each row; row views come from a layout resource or from a fallback view. setItems replaces the
 * whole list and redraws it, and each holder remembers its item and position when bound. In
 * multi-select mode a click toggles that position in a position-to-item map, and the row is
 * rebound with its new selection state. The listener, if one is set, is then told about the click.
 */
package com.vk.core.dialogs.adapter

import android.support.v4.util.SimpleArrayMap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.extensions.toValueList

class ModalRecyclerAdapter<Item : Any>(
        private val inflater: LayoutInflater?,
        private val layoutRes: Int?,
        private val fallbackView: View?,
        private val multiSelect: Boolean,
        private val adapter: ModalAdapter<Item>,
        private val listener: OnItemClickListener<Item>?
) : RecyclerView.Adapter<ModalRecyclerAdapter<Item>.ItemHolder>() {

    /**
     * Selected items are keyed by adapter position, and those keys only make sense for the current
     * list, so setItems clears the map when multi-select is on.
     */
    private val multiSelectMap: SimpleArrayMap<Int, Item> by lazy { SimpleArrayMap<Int, Item>() }
    private val items = mutableListOf<Item>()

    fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // Inflates layoutRes for each row, with the parent's inflater when none was given. Without
        // layoutRes, fallbackView must be non-null or this throws.
        val itemView = if (layoutRes != null) {
            (inflater ?: LayoutInflater.from(parent.context)).inflate(layoutRes, parent, false)
        } else {
            fallbackView!!
        }
        return ItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position], position)
    }

    fun setItems(list: List<Item>) = with(items) {
        if (multiSelect) multiSelectMap.clear()
        clear()
        addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent, viewType)

    fun getSelectedItems(): List<Item> = multiSelectMap.toValueList()

    fun toggleSelection(position: Int) {
        // For example, selecting position 2 stores items[2] and a second toggle removes it;
        // notifyItemChanged then rebinds the row so onBindItemSelection sees the new state.
        if (multiSelectMap.containsKey(position)) {
            multiSelectMap.remove(position)
        } else {
            multiSelectMap.put(position, items[position])
        }
        notifyItemChanged(position)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val referrer: ViewReferrer
        private lateinit var item: Item
        private var position = -1

        init {
            // Rows become clickable only when a click has work to do: toggling selection or
            // notifying the listener.
            if (multiSelect || listener != null) {
                itemView.setOnClickListener(this)
            }
            referrer = adapter.createReferrer(itemView)
        }

        fun bind(item: Item, position: Int) {
            this.item = item
            this.position = position

            if (multiSelect) {
                adapter.onBindItemSelection(referrer, item, position, multiSelectMap.containsKey(this.position))
            } else {
                adapter.onBindItem(referrer, item, position)
            }
        }

        override fun onClick(v: View) {
            if (multiSelect) {
                toggleSelection(position)
            }
            listener?.onItemClick(v, item, position)
        }

    }

    interface OnItemClickListener<Item> {

        fun onItemClick(view: View, item: Item, position: Int)
    }
}
