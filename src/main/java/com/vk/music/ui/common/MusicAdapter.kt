package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView

/** A music list of items, each bound by its holder. */
abstract class MusicAdapter<T, VH : MusicViewHolder<T>> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
}
