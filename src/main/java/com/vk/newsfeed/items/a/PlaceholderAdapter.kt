/*
 * Newsfeed block that shows either one placeholder row or nothing, depending on a visibility flag.
 * setMode stores the value that row is bound with and refreshes the list when that value changes.
 */
package com.vk.newsfeed.items.a

import android.view.ViewGroup
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.NewsfeedItem
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.recyclerview.Provider

/**
 * Плейсхолдер-заглушка для ленты новостей.
 *
 */
class PlaceholderAdapter : SimpleAdapter<Int, RecyclerHolder<Int>>(), NewsfeedItem, Provider {
    private var visible = false
    private var position = 0

    /**
     * Every position reports block type 0.
     */
    override fun getBlockType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsfeedPlaceholder {
        return NewsfeedPlaceholder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerHolder<Int>, position: Int) {
        // Binds the value last passed to setMode; the adapter position is always 0 here.
        holder.bind(this.position)
    }

    override fun getItemCount(): Int {
        // There is at most one row: 1 while visible, otherwise 0.
        return if (visible) 1 else 0
    }

    /**
     * Passing the current value does nothing, so repeated calls cause no rebind.
     */
    override fun setMode(position: Int) {
        if (this.position != position) {
            this.position = position
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int= 1104

    fun setVisible(visible: Boolean) {
        // This only stores the flag; getItemCount reflects it once the adapter is next notified.
        this.visible = visible
    }

    fun getVisible(): Boolean {
        return visible
    }
}
