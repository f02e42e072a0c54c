package com.vk.attachpicker.f;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The photo editor's layer under the finger (the preview, the filter pages and the stickers): while
 * swiping is on, a swipe up opens its panel (the filter's intensity, at its bottom) and a swipe down
 * closes it; other touches go on to its views.
 */
class SwipePanel extends FrameLayout {
    private final View panel;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean swiping;
    private float downX;
    private float downY;

    SwipePanel(Context context, View panel) {
        super(context);
        this.panel = panel;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        panel.setVisibility(GONE);
    }

    boolean isOpened() {
        return panel.getVisibility() == VISIBLE;
    }

    void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiping = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEnabled) {
            float dy = Math.abs(event.getY() - downY);
            swiping = dy > touchSlop && dy > Math.abs(event.getX() - downX);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping) {
            onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && swiping) {
            panel.setVisibility(event.getY() < downY ? VISIBLE : GONE);
            swiping = false;
        }
        return true;
    }
}
