package com.dalsaza.lite.fragments;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

class CenterSmoothScroller extends LinearSmoothScroller
{
    CenterSmoothScroller(Context context)
    {
        super(context);
    }

    // scrolls so that the centre of the view meets the centre of the box
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
    {
        // snapPreference is ignored. E.g. for box 0..1000 and view 100..300, the result is 500 -
        // 200 = 300.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }
}
