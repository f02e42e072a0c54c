package com.vk.discover

import android.content.res.Resources
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.extensions.dpToPx

/**
 * Spaces the discover grid: a gap between blocks, the two columns of post blocks split by it, and the
 * side padding that centres the grid on a tablet.
 */
class DiscoverItemDecorator(
    private val adapter: DiscoverAdapter,
    resources: Resources,
    private val horizontalPadding: Int,
    isTablet: Boolean
) : RecyclerView.ItemDecoration() {
    private val gap = resources.dpToPx(if (isTablet) 8f else 4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        var left = horizontalPadding
        var right = horizontalPadding
        if (adapter.getSpanSize(position) == 1) {
            // The column of a cell: the cells in the rows above it, counted from the last full-width row.
            var column = 0
            var p = position - 1
            while (p >= 0 && adapter.getSpanSize(p) == 1) {
                column++
                p--
            }
            if (column % 2 == 0) right = gap / 2 else left = gap / 2
        }
        outRect.set(left, 0, right, gap)
    }
}
