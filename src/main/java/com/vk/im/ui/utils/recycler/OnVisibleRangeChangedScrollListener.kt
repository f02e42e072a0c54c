package com.vk.im.ui.utils.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** Tells the visible rows of a list with a LinearLayoutManager after each scroll: the first, their count and the scroll's dy. */
abstract class OnVisibleRangeChangedScrollListener : RecyclerView.OnScrollListener() {

    abstract fun onVisibleRangeChanged(pos: Int, count: Int, dc: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        onVisibleRangeChanged(first, layoutManager.findLastVisibleItemPosition() - first + 1, dy)
    }
}
