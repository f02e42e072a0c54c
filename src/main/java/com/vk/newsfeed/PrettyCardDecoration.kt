package com.vk.newsfeed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.util.Screen

/** Spaces a row of cards: a gap between cards and at both ends. */
class PrettyCardDecoration : RecyclerView.ItemDecoration() {
    private val gap = Screen.dp(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        outRect.set(if (first) gap else gap / 2, 0, if (last) gap else gap / 2, 0)
    }
}
