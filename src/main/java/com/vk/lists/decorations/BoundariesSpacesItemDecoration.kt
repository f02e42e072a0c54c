package com.vk.lists.decorations

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Space at a list's two ends: before the first row and after the last, across a horizontal list or down a vertical one. */
class BoundariesSpacesItemDecoration(private val vertical: Int, private val horizontal: Int, private val isHorizontal: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val space = if (isHorizontal) horizontal else vertical
        if (isHorizontal) {
            outRect.left = if (position == 0) space else 0
            outRect.right = if (position == last) space else 0
        } else {
            outRect.top = if (position == 0) space else 0
            outRect.bottom = if (position == last) space else 0
        }
    }
}
