/*
 * Gives each CustomizeTagHolder this adapter, which owns the selection shared across the rows.
 */
package com.vk.fave.fragments.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.holders.CustomizeTagHolder

/** The tags with a check box each; the checked ones are selectedTags. */
class TagsSelectedAdapter(selected: Collection<FaveTag>) : RecyclerView.Adapter<CustomizeTagHolder>() {
    /**
     * Copies the given selection. The set keeps insertion order and, through FaveTag's id
     * equality, one entry per id.
     */
    val selectedTags = LinkedHashSet<FaveTag>(selected)
    var items: List<FaveTag> = emptyList()
        private set

    /**
     * Replacing the list rebinds every row and leaves selectedTags untouched.
     */
    fun setItems(items: List<FaveTag>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CustomizeTagHolder(parent, this)

    override fun onBindViewHolder(holder: CustomizeTagHolder, position: Int) = holder.bind(items[position])
}
