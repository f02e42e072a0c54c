package com.dalsaza.lite.ui;

/** Hears a CheckableRelativeLayout's checked state change. */
public interface CheckableRelativeLayout$OnCheckedChangedListener {
    void onCheckedChanged(CheckableRelativeLayout layout, boolean checked);
}
