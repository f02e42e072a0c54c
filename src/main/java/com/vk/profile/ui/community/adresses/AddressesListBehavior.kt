package com.vk.profile.ui.community.adresses

import android.support.design.widget.CoordinatorLayout
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.ref.WeakReference

/**
 * The address list's sheet over the map: its top stands at an offset from the top of the screen, between
 * [minOffset] (opened) and [maxOffset] (one row showing), with an optional middle stop; hidden it stands
 * below the screen. A vertical drag moves it and, let go, it settles at the nearest stop.
 */
class AddressesListBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    interface OnScrollListener {
        fun onScroll()
    }

    var minOffset = 0
    var maxOffset = 0
    private var middleOffset = -1
    private var top = -1
    private var hidden = true
    private var listener: OnScrollListener? = null
    private var child: WeakReference<V>? = null
    private var downY = 0f
    private var dragging = false

    fun reset() {
        middleOffset = -1
    }

    fun setMiddleOffset(offset: Int) {
        middleOffset = offset
    }

    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    /** [STATE_HIDDEN] hides the sheet; any other state shows it where it stood. */
    fun setState(state: Int, animate: Boolean) {
        if (state == STATE_HIDDEN) hide() else show()
    }

    fun hide() {
        hidden = true
        relayout()
    }

    /** Shows the sheet with one row above the bottom. */
    fun show() {
        hidden = false
        top = maxOffset
        relayout()
    }

    fun scrollTo(offset: Int, animate: Boolean) {
        hidden = false
        top = offset
        relayout()
    }

    fun isExpanded() = !hidden && top <= minOffset

    private fun relayout() {
        child?.get()?.requestLayout()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        this.child = WeakReference(child)
        parent.onLayoutChild(child, layoutDirection)
        place(parent, child)
        return true
    }

    private fun place(parent: View, child: V) {
        val target = if (hidden) parent.height else Math.max(minOffset, Math.min(maxOffset, top))
        child.offsetTopAndBottom(target - child.top)
        listener?.onScroll()
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (hidden) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (parent.isPointInChildBounds(child, ev.x.toInt(), downY.toInt()) &&
                    Math.abs(dy) > ViewConfiguration.get(parent.context).scaledTouchSlop &&
                    (!isExpanded() || (dy > 0 && !child.canScrollVertically(-1)))) {
                    dragging = true
                    downY = ev.y
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!dragging) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                top = Math.max(minOffset, Math.min(maxOffset, child.top + (ev.y - downY).toInt()))
                downY = ev.y
                place(parent, child)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val stops = listOfNotNull(minOffset, maxOffset, middleOffset.takeIf { it >= 0 })
                top = stops.minByOrNull { Math.abs(it - child.top) } ?: maxOffset
                place(parent, child)
            }
        }
        return true
    }

    companion object {
        const val STATE_HIDDEN = -4
    }
}
