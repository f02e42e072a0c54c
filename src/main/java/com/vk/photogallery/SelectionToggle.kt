/*
 * Click handler that reports the inverse of the item's current selected state to the listener. It
 * does not change the selection itself.
 */
package com.vk.photogallery

import android.view.View

internal class SelectionToggle(private val holder: ViewHolder,
                               private val listener: Listener,
                               private val position: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val selection = holder.state.getSelection()
        listener.onSelectionChanged(!selection.isSelected(position), position)
    }
}
