package com.vk.core.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Swipe-to-dismiss for a floating view: a sideways drag past the touch slop moves the view with the
 * finger (the target state); released past a third of its width it is dismissed, else it slides back.
 * The events of a touch that is no drag go on through onMotion, so that taps reach the view's children.
 */
class FloatingViewGesturesHelper(
        private val view: View,
        private val onDismiss: (View) -> Unit,
        private val onMotion: (MotionEvent) -> Unit
) {
    private var state: FloatingViewGestureState = FloatingViewDefaultGestureState.DEFAULT
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

    private fun moveTo(next: FloatingViewGestureState) {
        if (next in state.getTargets()) {
            state = next
        }
    }

    fun onTouch(event: MotionEvent): Boolean {
        val dx = event.rawX - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> if (Math.abs(dx) > touchSlop) {
                if (state !== FloatingViewTargetGestureState) {
                    moveTo(FloatingViewTargetGestureState)
                    onMotion(MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL })
                }
                view.translationX = dx
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (state === FloatingViewTargetGestureState) {
                state = state.fallback ?: FloatingViewDefaultGestureState.DEFAULT
                if (Math.abs(dx) > view.width / 3f) {
                    onDismiss(view)
                } else {
                    view.animate().translationX(0f).start()
                }
                return true
            }
        }
        if (state !== FloatingViewTargetGestureState) {
            onMotion(event)
        }
        return true
    }
}
