/*
 * Takes a vertical drag away from its children once the finger passes the touch slop, then moves
 * every child by the finger's vertical offset from the down point. On release or cancel it calls
 * finishWindow if that offset exceeds a quarter of the layout height; otherwise the children go
 * straight back to 0. The two touch methods share downY and dragging: onInterceptTouchEvent sets
 * them, and onTouchEvent reads downY.
 */
package com.dalsaza.lite.gifs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The GIF viewer's root: a vertical drag moves the content with the finger; let go past a quarter of
 * the height, the viewer closes (NavigationProvider.finishWindow), else the content goes back.
 */
public class GifRootLayout extends FrameLayout {

    /** The viewer behind the layout. */
    public interface NavigationProvider {
        boolean isReady();

        void finishWindow();

        Rect getStartRect();

        int[] getStartLocation();
    }

    private final int touchSlop;
    /**
     * May be null; then even a long drag just snaps back.
     */
    private NavigationProvider navigationProvider;
    private float downY;
    private boolean dragging;

    public GifRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNavigationProvider(NavigationProvider provider) {
        this.navigationProvider = provider;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down lets this view get the rest of the gesture when no child takes
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                setContentOffset(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, with a height of 800 the threshold is 200: a drag of -250 closes
                // the viewer, and 150 snaps back.
                if (Math.abs(dy) > getHeight() / 4f && navigationProvider != null) {
                    navigationProvider.finishWindow();
                } else {
                    // The reset is immediate, with no animation.
                    setContentOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setContentOffset(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy);
        }
    }
}
