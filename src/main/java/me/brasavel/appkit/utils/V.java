package me.brasavel.appkit.utils;

import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;

import com.vk.core.util.Screen;

/** View helpers: dp() turns dp into pixels; a view's visibility with a fade; a view's offset in an ancestor. */
public final class V {
    private V() {
    }

    public static int dp(float dp) {
        return Screen.dp(dp);
    }

    /** Sets the view's visibility, fading it in or out over duration ms when animate is set. */
    public static void setVisibility(final View view, final int visibility, boolean animate, int duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (!animate || view.getVisibility() == visibility) {
            view.setAlpha(1f);
            view.setVisibility(visibility);
            return;
        }
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    /** The position of child's top left corner in ancestor's coordinates (its scroll taken in). */
    public static Point positionIn(View child, View ancestor) {
        Point p = new Point();
        View v = child;
        while (v != null && v != ancestor) {
            p.x += v.getLeft() - v.getScrollX();
            p.y += v.getTop() - v.getScrollY();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return p;
    }
}
