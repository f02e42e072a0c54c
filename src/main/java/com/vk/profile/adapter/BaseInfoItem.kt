package com.vk.profile.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** A row of a profile's info list: it makes its own view, filled at once. */
abstract class BaseInfoItem {
    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /** A negative type is a kind of row that items share (the profile's header); 0, the default, gives the row its own. */
    open fun getViewType() = 0
}

/** The profile's info rows, each item's own view. */
class InfoItemsAdapter(private val items: List<BaseInfoItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getViewType().takeIf { it < 0 } ?: position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        (if (viewType < 0) items.first { it.getViewType() == viewType } else items[viewType]).onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
