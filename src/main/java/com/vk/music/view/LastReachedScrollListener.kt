/*
 * Watches a linear list's scrolls and calls its listener while a downward scroll shows a row
 * within threshold rows of the end.
 */
package com.vk.music.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** Tells its listener when the list scrolls to within threshold rows of its end. */
class LastReachedScrollListener(private val layoutManager: LinearLayoutManager, private val threshold: Int) : RecyclerView.OnScrollListener() {
    interface ScrollEndListener {
        fun onLastReached()
    }

    private var listener: ScrollEndListener? = null

    fun setListener(listener: ScrollEndListener?) {
        this.listener = listener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Example: 20 items and threshold 5 fire at last visible position 15 or more, on every
        // further downward step; dy ≤ 0 never fires.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - threshold) {
            listener?.onLastReached()
        }
    }
}
