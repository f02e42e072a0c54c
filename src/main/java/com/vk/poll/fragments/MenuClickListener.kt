/*
 * Handles toolbar menu clicks by forwarding only the poll menu action to the viewer fragment.
 */
package com.vk.poll.fragments

import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.dalsaza.lite.R

internal class MenuClickListener(private val pollFragment: PollViewerFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning true marks the click as consumed; any other item returns false so other
        // handlers still see it.
        return when (item.itemId) {
            R.id.poll_menu_action -> {
                pollFragment.handleMenuAction(); true
            }
            else -> false
        }
    }
}
