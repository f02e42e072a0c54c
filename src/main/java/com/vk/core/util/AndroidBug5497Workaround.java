/*
 * Keeps a view's bottom padding equal to the gap between the screen height and the bottom of the
 * window's visible frame, so its content stays above whatever covers the lower part of the window.
 * A global layout listener on the decor view recomputes the gap on every layout pass. The
 * constructor registers it, and enableLayoutListener and disableLayoutListener add or remove it.
 */
package com.vk.core.util;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class AndroidBug5497Workaround {

    private View decorView;
    private View contentView;

    public AndroidBug5497Workaround(Window window, View resizedView) {
        decorView = window.getDecorView();
        contentView = resizedView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void enableLayoutListener() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void disableLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }


    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            DisplayMetrics metrics = decorView.getContext().getResources().getDisplayMetrics();
            // E.g. with a 1920 px screen and a visible frame ending at 1200, the gap is 720 and
            // becomes the bottom padding.
            int heightDiff = metrics.heightPixels - r.bottom;
            if (heightDiff != 0) {
                if (contentView.getPaddingBottom() != heightDiff)
                    contentView.setPadding(0, 0, 0, heightDiff);
            } else {
                if (contentView.getPaddingBottom() != 0)
                    contentView.setPadding(0, 0, 0, 0);
            }
        }
    };
}
