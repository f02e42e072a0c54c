/*
 * Gives a list zero or one row inflated from layoutId, and setVisible shows or hides it by
 * reporting an insert or removal at position 0.
 */
package com.vk.music.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** One row of the given layout (with the given id, unless -1), shown while visible. */
class ViewAdapter(private val inflater: LayoutInflater, private val layoutId: Int, private val viewId: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var visible = true

    fun setVisible(visible: Boolean) {
        // Notifies only on a real change, so the reported insert or removal always agrees with
        // getItemCount.
        if (this.visible != visible) {
            this.visible = visible
            if (visible) notifyItemInserted(0) else notifyItemRemoved(0)
        }
    }

    override fun getItemCount() = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(layoutId, parent, false)
        // With -1 the row keeps the id its layout gives it.
        if (viewId != -1) view.id = viewId
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
