/*
 * Function object that forwards every swipe motion event to the suggest view's
 * dispatchMotionEvent, always passing true.
 */
package com.vk.newsfeed.items.posting.floating

import android.view.MotionEvent

internal class FloatingSwipeMotionListener(private val view: FloatingSuggestView): (MotionEvent) -> Unit {
    override fun invoke(p1: MotionEvent) = onMotionEvent(p1)
    private fun onMotionEvent(ev: MotionEvent) {
        view.dispatchMotionEvent(ev, true)
    }
}
