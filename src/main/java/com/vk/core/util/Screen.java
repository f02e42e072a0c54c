package com.vk.core.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The display's measures. */
public final class Screen {
    private Screen() {
    }

    /** The display's width and height in pixels. */
    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
