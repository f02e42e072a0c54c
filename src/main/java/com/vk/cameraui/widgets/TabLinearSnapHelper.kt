package com.vk.cameraui.widgets

import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.Scroller
import com.vk.core.util.Screen

/**
 * TabLinearSnapHelper is a custom LinearSnapHelper that snaps the recyclerview
 * item to specific positions with a scroll velocity.
 *
 * It provides additional customization for snapping behavior in the recyclerview.
 */
class TabLinearSnapHelper : LinearSnapHelper() {

    /**
     * These are set in attachToRecyclerView. Every method below uses !! on them, so it must be
     * attached first.
     */
    private var recyclerView: RecyclerView? = null
    private var scroller: Scroller? = null
    private var interpolator: Interpolator? = null
    private var snapRequested = false
    private var smoothScroller: LinearSmoothScroller? = null

    /**
     * Method to find the child closest to the center of the RecyclerView,
     * shifted by the given velocity.
     *
     * @param layoutManager The current LayoutManager of the RecyclerView.
     * @param velocityX The X-axis velocity.
     * @return View The view to snap to, or null if there are no children.
     */
    private fun findSnapView(layoutManager: RecyclerView.LayoutManager, velocityX: Int): View? {
        val itemsCount = layoutManager.childCount
        if (itemsCount == 0) {
            return null
        }
        var closestView: View? = null
        var closestDistance = Float.MAX_VALUE
        // The horizontal centre of the RecyclerView in pixels is the line children snap to.
        val position = recyclerView!!.width / 2
        for (index in 0 until itemsCount) {
            val view = layoutManager.getChildAt(index)!!
            // Each child's centre is shifted by velocityX / 35 px. At velocityX 3500, a child
            // centred 100 px right of the middle scores 0 and wins.
            val distanceX = Math.abs(view.x + view.width / 2 - velocityX / 35.0f - position).toFloat()
            // The comparison is strict, so on a tie the earlier child is kept.
            if (distanceX < closestDistance) {
                closestView = view
                closestDistance = distanceX
            }
        }
        return closestView
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // This Scroller only computes fling distances in calculateScrollDistance. It never moves
        // the view.
        scroller = Scroller(this.recyclerView!!.context, DecelerateInterpolator())
        smoothScroller = object : LinearSmoothScroller(this.recyclerView!!.context) {

            private val speedPerPixel = calculateSpeedPerPixel(this@TabLinearSnapHelper.recyclerView!!.context.resources.displayMetrics)

            /**
             * Method to calculate the speed per pixel based on the context's display metrics.
             *
             * @param displayMetrics The display metrics.
             * @return Float The speed per pixel.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Gives milliseconds per pixel. At 400 dpi that is 100 / 400 = 0.25.
                return 100.0f / displayMetrics.densityDpi.toFloat()
            }

            /**
             * Method to update the action with the calculated scrolling distance and duration
             * when the target view is found.
             *
             * @param targetView The view to scroll to.
             * @param state The current RecyclerView.State.
             * @param action The SmoothScroller.Action to update.
             */
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                // Only the x distance is used. A null result from calculateDistanceToFinalSnap
                // makes the !! throw.
                val distances = calculateDistanceToFinalSnap(this@TabLinearSnapHelper.recyclerView!!.layoutManager!!, targetView)!!
                val distance = distances[0]
                // For a snap requested through snapToView, time is the truncated speedPerPixel *
                // distance times 10. At 400 dpi and 600 px: 0.25 * 600 = 150, so 1500 ms.
                val time = if (snapRequested) {
                    Math.abs((speedPerPixel * distance).toInt() * 10)
                } else {
                    val extraDistance = Math.max(Math.abs(distance), 0)
                    // Otherwise the duration comes from calculateTimeForDeceleration for the same
                    // distance.
                    calculateTimeForDeceleration(1 * extraDistance)
                }
                // The flag is cleared so the next scroll falls back to deceleration timing unless
                // snapToView sets it again.
                snapRequested = false
                interpolator = OvershootInterpolator(0.3f)
                // Every scroll lasts at least 350 ms and ends with a slight overshoot of tension
                // 0.3.
                action.update(distance, 0, if (time < 350) 350 else time, interpolator)
            }

        }
    }

    /**
     * Method to instantly scroll so that the child at the given index is snapped.
     *
     * @param position The index of the child among the attached children.
     * @return Boolean Always true.
     */
    fun scrollToChild(position: Int): Boolean {
        // position is an index among attached children, not an adapter position. A child that is
        // not attached causes no scroll, and true is still returned.
        val view = recyclerView!!.layoutManager!!.getChildAt(position)
        if (view != null) {
            val distances = calculateDistanceToFinalSnap(recyclerView!!.layoutManager!!, view)!!
            recyclerView!!.scrollBy(distances[0], 0)
        }
        return true
    }

    /**
     * Method to return the SmoothScroller created when attaching to the RecyclerView.
     *
     * @param layoutManager The current LayoutManager of the RecyclerView.
     * @return RecyclerView.SmoothScroller? The SmoothScroller.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Returns the same instance on every call, so snapToPosition retargets this one scroller.
        // Before attach it is null.
        return smoothScroller
    }

    /**
     * Method to snap to a specific position.
     *
     * @param position The position to snap to.
     * @return Boolean Always true.
     */
    fun snapToPosition(position: Int): Boolean {
        val manager = recyclerView!!.layoutManager!!
        // Throws if called before attachToRecyclerView, because no scroller exists yet.
        val scroller = createScroller(manager)!!
        scroller.targetPosition = position
        recyclerView!!.layoutManager!!.startSmoothScroll(scroller)
        return true
    }

    /**
     * Method to calculate the scroll distance based on the given velocity values.
     *
     * @param velocityX The X-axis velocity.
     * @param velocityY The Y-axis velocity.
     * @return IntArray The calculated scroll distance.
     */
    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        // The fling is bounded to ±maxFlingDistance on both axes. The returned array holds the
        // resulting final x and y offsets.
        scroller!!.fling(0, 0, velocityX, velocityY, -maxFlingDistance, maxFlingDistance, -maxFlingDistance, maxFlingDistance)
        return intArrayOf(scroller!!.finalX, scroller!!.finalY)
    }

    /**
     * Method to snap to a view on the X-axis.
     *
     * @param velocityX The X-axis velocity.
     * @return Boolean Always true.
     */
    fun snapToView(velocityX: Int): Boolean {
        // Set before scrolling so onTargetFound uses the linear speedPerPixel timing instead of
        // deceleration.
        snapRequested = true
        val manager = recyclerView!!.layoutManager!!
        // The !! throws when the RecyclerView has no attached children.
        val view = findSnapView(manager, velocityX)!!
        val layoutManager = recyclerView!!.layoutManager!!
        // The chosen child view is converted to its adapter position before smooth scrolling.
        return snapToPosition(layoutManager.getPosition(view))
    }

    companion object {

        /**
         * The maximum scrolling distance allowed in a fling gesture.
         */
        private val maxFlingDistance = Screen.dp(555f)

    }

}
