package com.vk.cameraui.widgets

import android.support.v7.util.DiffUtil
import com.vk.dto.masks.MasksListItem

/**
 * The MasksDiffCallback class is a custom implementation of the DiffUtil.Callback
 * class that's responsible for comparing masks between two lists of MasksListItem.
 *
 * @param oldItems A list of MasksListItem representing the old set of masks.
 * @param newItems An ArrayList of MasksListItem representing the new set of masks.
 */
class MasksDiffCallback internal constructor(
    private val oldItems: List<MasksListItem>,
    private val newItems: ArrayList<MasksListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Both checks use equals. Contents are only compared for items already found equal, so no item
     * is reported as changed in place. Unequal items count as removed and inserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

}
