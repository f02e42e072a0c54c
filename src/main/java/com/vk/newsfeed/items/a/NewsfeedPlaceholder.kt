package com.vk.newsfeed.items.a

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** The row that stands for the feed's entries while it has none to show (PlaceholderAdapter). */
class NewsfeedPlaceholder(parent: ViewGroup) : RecyclerHolder<Int>(R.layout.newsfeed_placeholder, parent) {
    override fun bindData(mode: Int) {
        (itemView as TextView).setText(R.string.newsfeed_empty)
    }
}
