package com.dalsaza.lite.ui.recyclerview;

/** A list's fast scroller asks its adapter for the bubble's text at a row and the row's offset in its section. */
public final class FastScroller {
    private FastScroller() {
    }

    public interface FastScrollerListener {
        String getHeaderText(int position, int offset);

        int getItemOffset(int position);
    }
}
