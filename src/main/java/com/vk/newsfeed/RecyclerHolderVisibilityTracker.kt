package com.vk.newsfeed

import android.support.v7.widget.RecyclerView

/** Tells the rows' holders that are a [Listener] when they come into view and when they leave it. */
class RecyclerHolderVisibilityTracker(private val recyclerView: RecyclerView) {

    interface Listener {
        fun onVisibilityChanged(visible: Boolean)
    }

    private var visible = emptySet<RecyclerView.ViewHolder>()

    fun update() {
        val now = (0 until recyclerView.childCount).map { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) }.toSet()
        (visible - now).forEach { (it as? Listener)?.onVisibilityChanged(false) }
        (now - visible).forEach { (it as? Listener)?.onVisibilityChanged(true) }
        visible = now
    }
}
