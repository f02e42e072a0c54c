/*
 * Shows a search page's rows; each setItems call replaces the whole list and redraws it. A dialog
 * row or a found message uses the dialogs list's row layout, and a click reports the dialog or the
 * message. An offline row's view type stores its mode, so the holder factory can rebuild the row
 * from the type alone.
 */
package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.R

/** A search page's rows: found dialogs, found messages (the dialog and the message's text) and the offline row. */
class SearchResultsAdapter(private val inflater: LayoutInflater, private val callback: VcCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<SearchItem> = emptyList()

    fun setItems(items: List<SearchItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // An offline row's type carries its mode, whose layout the holder takes.
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is SearchItem.Offline -> TYPE_OFFLINE + item.mode.ordinal
        else -> TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type TYPE_OFFLINE + k maps back to SearchMode.values()[k], the mode the row was created
        // with.
        if (viewType >= TYPE_OFFLINE) {
            return VhOfflineFactory.create(inflater, parent, SearchMode.values()[viewType - TYPE_OFFLINE])
        }
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.vkim_dialogs_item, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Offline rows have nothing to bind; their holder already shows the mode's layout.
        when (val item = items[position]) {
            is SearchItem.Peer -> bind(view, item.title, "") { callback.onPeerClick(item.dialog) }
            is SearchItem.Found -> bind(view, item.title, item.text) { callback.onMsgClick(item.msg) }
            is SearchItem.Offline -> Unit
        }
    }

    private fun bind(view: View, title: String, body: CharSequence, onClick: () -> Unit) {
        view.findViewById<TextView>(R.id.vkim_title).text = title
        view.findViewById<TextView>(R.id.vkim_body).text = body
        // The listener is replaced on every bind, so a reused view reports the row it now shows.
        view.setOnClickListener { onClick() }
    }

    companion object {
        private const val TYPE_ROW = 0
        private const val TYPE_OFFLINE = 1
    }
}
