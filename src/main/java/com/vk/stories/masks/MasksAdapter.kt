/*
 * Holds the masks list and at most one selected mask. setItems diffs the new list against the old
 * one before swapping it in, and clear empties it. Each cell is a 56dp preview whose background
 * marks the selection, and a tap redraws only the old and new selected cells.
 */
package com.vk.stories.masks

import android.graphics.Color
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.cameraui.widgets.MasksDiffCallback
import com.vk.core.util.Screen
import com.vk.dto.masks.MasksListItem
import com.vk.imageloader.view.VKImageView
import com.vk.lists.Clearable

/**
 * The masks strip's previews; a tap selects a mask.
 */
class MasksAdapter : RecyclerView.Adapter<MasksAdapter.MaskHolder>(), Clearable {

    private var items: List<MasksListItem> = emptyList()

    /**
     * Null means nothing is selected; items are matched to it by equality.
     */
    private var selected: MasksListItem? = null

    /**
     * Out of range gives null rather than throwing: getItemAt(5) on 3 items is null.
     */
    fun getItemAt(position: Int): MasksListItem? = items.getOrNull(position)

    fun setItems(newItems: ArrayList<MasksListItem>) {
        // The diff must be computed before items is replaced, since it compares the old list with
        // the new one.
        val diff = DiffUtil.calculateDiff(MasksDiffCallback(items, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun clear() {
        items = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaskHolder {
        val size = Screen.dp(56)
        val view = VKImageView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply { topMargin = Screen.dp(8) }
        return MaskHolder(view)
    }

    override fun onBindViewHolder(holder: MaskHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as VKImageView
        view.load(item.mask.previewUrl)
        view.setBackgroundColor(if (item == selected) Color.WHITE else Color.DKGRAY)
        view.setOnClickListener {
            // -1 when nothing was selected or the old mask is gone from a new list; then only the
            // tapped cell is redrawn.
            val old = items.indexOf(selected)
            selected = item
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    class MaskHolder(view: VKImageView) : RecyclerView.ViewHolder(view)
}
