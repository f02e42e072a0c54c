package com.dalsaza.lite.ui.recyclerview;

/** A list's bottom divider asks its adapter for each row's section flags (2: the list's first row, 1: a divider below it). */
public final class BottomDividerDecoration {
    private BottomDividerDecoration() {
    }

    public interface BottomDividerListener {
        int getSectionFlags(int position);
    }
}
