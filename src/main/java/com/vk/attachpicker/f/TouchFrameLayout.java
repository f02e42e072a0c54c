package com.vk.attachpicker.f;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchFrameLayout extends FrameLayout {
    final ViewerScreen viewer;

    public TouchFrameLayout(Context context, ViewerScreen viewer) {
        super(context);
        this.viewer = viewer;
    }

    /**
     * Both methods use ViewerScreen.handleTouch, so its answer decides both interception and consumption.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ViewerScreen.handleTouch(this.viewer, ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ViewerScreen.handleTouch(this.viewer, event);
    }
}
