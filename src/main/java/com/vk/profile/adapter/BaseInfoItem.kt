package com.vk.profile.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** A row of a profile's info list: it makes its own view, filled at once. */
abstract class BaseInfoItem {
    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
}

/** The profile's info rows, each item's own view. */
class InfoItemsAdapter(private val items: List<BaseInfoItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = items[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
