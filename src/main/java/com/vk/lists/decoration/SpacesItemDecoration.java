/*
 * Every row except the first gets a fixed leading gap, so gaps fall only between rows, with none
 * before the first row or after the last.
 */
package com.vk.lists.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts space between a list's rows: beside each other when horizontal, else below each other. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;

    public SpacesItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 is skipped. A view whose adapter position is NO_POSITION (-1), such as
        // one being removed, still gets the gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (horizontal) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
