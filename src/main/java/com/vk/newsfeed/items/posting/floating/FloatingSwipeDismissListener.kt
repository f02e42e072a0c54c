/*
 * Function object for swipe dismissal: ignores the swiped view and notifies the presenter, if any.
 */
package com.vk.newsfeed.items.posting.floating

import android.view.View

internal class FloatingSwipeDismissListener(private val view: FloatingSuggestView): (View) -> Unit {
    override fun invoke(p1: View) = onDismiss(p1)
    private fun onDismiss(view: View) {
        this.view.presenter?.onDismiss()
    }
}
