package com.vk.discover.holders

import android.content.Context
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.discover.DiscoverItem

/** A discover block that opens the discover feed at its item when tapped. */
abstract class BasePostHolder(layout: Int, parent: ViewGroup, protected val callback: Callback) : RecyclerHolder<DiscoverItem>(layout, parent) {

    /** The screen that hosts the blocks. */
    interface Callback {
        fun openDiscoverItem(item: DiscoverItem, ctx: Context)

        /** Runs the callback once the screen is resumed (now, if it is). */
        fun setOnResumeCallback(callback: () -> Unit)
    }

    init {
        itemView.setOnClickListener { item?.let { callback.openDiscoverItem(it, itemView.context) } }
    }
}
