package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row's layout that shows its pressed state over its children (its foreground, set in the layout). */
public class OverlayLinearLayout extends LinearLayout {
    public OverlayLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
