/*
 * Reacts only to a scroll that the user's finger starts, and leaves idle and settling states
 * untouched so that flings and stops do nothing.
 */
package com.vk.documents.list

import android.support.v7.widget.RecyclerView
import com.vk.core.util.KeyboardUtils

/** Hides the keyboard as soon as the user starts dragging the list. */
class ScrollListener(private val fragment: DocumentsListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        super.onScrollStateChanged(view, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> { }
            // When the fragment has no activity the method returns early, so a detached fragment
            // never reaches the keyboard call.
            RecyclerView.SCROLL_STATE_DRAGGING -> (fragment.activity ?: return).let(KeyboardUtils::hideKeyboard)
            RecyclerView.SCROLL_STATE_SETTLING -> { }
        }
    }
}
