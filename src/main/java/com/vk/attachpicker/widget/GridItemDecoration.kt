/*
 * Sets each item's offsets from its adapter position: header items come first, and a cell's column
 * is counted from the first position past the headers.
 */
package com.vk.attachpicker.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Even gaps between a grid's cells; the first headerCount items (full rows) get only a bottom gap. */
class GridItemDecoration(private val spacing: Int, private val columns: Int, private val headerCount: Int,
                         private val topOffset: Int, private val edges: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < headerCount) {
            outRect.set(0, 0, 0, spacing)
            return
        }
        // For example, with headerCount 1 and columns 3, position 4 is cell 3 in column 0: its
        // left gap is the edge gap (spacing when edges is true, else 0) and its right gap is
        // spacing / 2.
        val column = (position - headerCount) % columns
        val edge = if (edges) spacing else 0
        outRect.left = if (column == 0) edge else spacing / 2
        outRect.right = if (column == columns - 1) edge else spacing / 2
        // Only the first row of cells gets topOffset.
        outRect.top = if (position - headerCount < columns) topOffset else 0
        outRect.bottom = spacing
    }
}
