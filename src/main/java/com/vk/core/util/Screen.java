package com.vk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The screen's density and size class. */
public final class Screen {
    private Screen() {
    }

    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dp((float) dp);
    }

    public static int dpRound(float dp) {
        return dp(dp);
    }

    /** The display's size in pixels. */
    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen is taller than wide (or square). */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** dp in pixels, unrounded. */
    public static float dpFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Pixels per dp. */
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** The screen's height in pixels. */
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
