package com.dalsaza.lite;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

/** View helpers of the app's screens. */
public final class ViewUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    /** Runs the runnable on the main thread after delayMs. */
    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /** Gives a screen's own toolbar the look of the app bar: the theme's primary colour, white title. */
    public static void setupToolbar(Fragment fragment, Toolbar toolbar) {
        TypedValue value = new TypedValue();
        if (fragment.requireContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
            toolbar.setBackgroundColor(value.data);
        }
        toolbar.setTitleTextColor(0xffffffff);
    }

    public static void setNavigationIcon(Toolbar toolbar, int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Shows the text, or hides the view (GONE when gone is true, else INVISIBLE) when the text is null. */
    public static void setText(android.widget.TextView view, CharSequence text, boolean gone) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(text != null ? android.view.View.VISIBLE : gone ? android.view.View.GONE : android.view.View.INVISIBLE);
    }

    public static void setTextOrHide(android.widget.TextView view, CharSequence text, boolean gone) {
        setText(view, text, gone);
    }
}
