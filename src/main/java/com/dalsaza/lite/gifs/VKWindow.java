/*
 * Subclasses supply the layout parameters and may hook into onViewCreated and onDestroy. The view
 * field serves as both the window's root and its shown flag. show() sets the field, and finish()
 * clears it and removes the window.
 */
package com.dalsaza.lite.gifs;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A window of its own over the activity (added to its WindowManager with createWindowParams), made
 * from a layout; Back or finish() takes it away.
 */
public abstract class VKWindow {
    private final Activity activity;
    private final int layout;
    private View view;

    protected VKWindow(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract WindowManager.LayoutParams createWindowParams();

    public void show() {
        // The root wraps the inflated layout so that it can intercept key events before the layout
        // does.
        FrameLayout root = new FrameLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the release of Back closes the window; the press and every other key go on
                // to the layout.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // The root is focusable, and it takes focus once it is added, so the window receives key
        // events and Back reaches dispatchKeyEvent.
        root.setFocusableInTouchMode(true);
        LayoutInflater.from(activity).inflate(layout, root, true);
        view = root;
        // This runs before addView, so findView already works inside onViewCreated, and the
        // subclass can set up its views before the window appears.
        onViewCreated(root);
        activity.getWindowManager().addView(root, createWindowParams());
        root.requestFocus();
    }

    public void onViewCreated(View view) {
    }

    /**
     * This works only between show() and finish(), because the view is null at any other time.
     */
    public View findView(int id) {
        return view.findViewById(id);
    }

    /** Whether the window shows. */
    public boolean isShown() {
        return view != null;
    }

    public void finish() {
        // The null check makes a second finish() do nothing, so onDestroy runs once for each show.
        if (view != null) {
            activity.getWindowManager().removeView(view);
            view = null;
            onDestroy();
        }
    }

    public void onDestroy() {
    }
}
