package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Stand-in of the flexbox library's layout manager, which no registry serves for the support library:
 * it lays the cells in rows of three that wrap, as a wrapping row of equal cells does. The direction,
 * wrap and justification that its callers set are kept; the stand-in lays out rows only.
 */
public class FlexboxLayoutManager extends GridLayoutManager {
    private int flexDirection;
    private int flexWrap;
    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
        super(context, 3);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }
}
