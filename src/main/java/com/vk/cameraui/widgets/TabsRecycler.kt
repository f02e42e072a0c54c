/*
 * Shows the titles as a horizontal list in which the selected index is drawn white and the others
 * gray. A tap updates position, rebinds every tab, asks the snap helper to snap to that tab, and
 * then tells the listener.
 */
package com.vk.cameraui.widgets

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * The camera's mode tabs in a horizontal strip that snaps its selected tab to the middle.
 */
class TabsRecycler(context: Context, private val titles: List<String>) : RecyclerView(context) {

    /**
     * Attached in init; setPosition asks it to snap to the chosen tab.
     */
    private val snapHelper = TabLinearSnapHelper()
    private var listener: ((Int) -> Unit)? = null

    /**
     * Only setPosition writes it, and onBindViewHolder reads it to choose each tab's color.
     */
    var position = 0
        private set

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = TabsAdapter()
        snapHelper.attachToRecyclerView(this)
    }

    fun setOnTabSelected(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Rebinds every tab so the colors follow the new selection. Unlike a tap, it doesn't call the
     * listener.
     */
    fun setPosition(position: Int) {
        this.position = position
        adapter?.notifyDataSetChanged()
        snapHelper.snapToPosition(position)
    }

    private inner class TabsAdapter : RecyclerView.Adapter<TabHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
            }
            return TabHolder(view)
        }

        override fun onBindViewHolder(holder: TabHolder, index: Int) {
            val view = holder.itemView as TextView
            view.text = titles[index]
            // Example: with position 1, index 0 is gray and index 1 is white.
            view.setTextColor(if (index == position) Color.WHITE else Color.GRAY)
            view.setOnClickListener {
                // The index is read at tap time because the holder may since have been bound to
                // another item.
                val tapped = holder.adapterPosition
                setPosition(tapped)
                listener?.invoke(tapped)
            }
        }

        override fun getItemCount(): Int = titles.size
    }

    private class TabHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
