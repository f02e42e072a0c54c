package com.vk.discover

import android.support.v7.widget.RecyclerView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.OnScreenTimeChecker

/** Times the items of a list's rows on screen (the items that the rows' holders show). */
class ViewTimeChecker(private val recyclerView: RecyclerView, callback: Callback) : OnScreenTimeChecker(callback) {
    fun update() {
        val visible = (0 until recyclerView.childCount).mapNotNull {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as? RecyclerHolder<*>)?.getBoundItem()
        }
        update(visible)
    }
}
