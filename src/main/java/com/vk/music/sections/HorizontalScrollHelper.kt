package com.vk.music.sections

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** When the list starts to scroll, the sections' own horizontal lists stop their flings. */
internal class HorizontalScrollHelper : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) return
        for (i in 0 until recyclerView.childCount) {
            stopInner(recyclerView.getChildAt(i))
        }
    }

    private fun stopInner(view: android.view.View) {
        if (view is RecyclerView) view.stopScroll()
        else if (view is ViewGroup) for (i in 0 until view.childCount) stopInner(view.getChildAt(i))
    }
}
