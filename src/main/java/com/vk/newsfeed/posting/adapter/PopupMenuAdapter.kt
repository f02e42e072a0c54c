/*
 * Adapts a list of PopupMenuItem rows for a BaseAdapter-backed list. Each row is a plain text
 * view, and its click is forwarded to the listener with the item and its position.
 */
package com.vk.newsfeed.posting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vk.core.util.ItemClickListener

/** The rows of a popup menu; a tap on one goes to the listener with the row's item. */
class PopupMenuAdapter(private val listener: ItemClickListener<PopupMenuItem>) : BaseAdapter() {
    /**
     * Replaced as a whole by setItems and empty at first, so getCount is 0 until then.
     */
    private var items: List<PopupMenuItem> = emptyList()

    fun setItems(items: List<PopupMenuItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * The row id is the item's own id, widened to Long.
     */
    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is given; otherwise it inflates the platform's single-line
        // list row.
        val row = (convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        row.text = items[position].text
        // The listener is set again on every getView, so a recycled row reports the item now at
        // its position.
        row.setOnClickListener { listener.onItemClick(items[position], position) }
        return row
    }
}
