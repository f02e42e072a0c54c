/*
 * Reads the layout direction from the default Locale on every call, so a locale change shows at
 * once; isLtr is just the opposite answer.
 */
package com.vk.core.util;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

/**
 * Tells the layout direction of the current locale.
 */
public final class RtlHelper {

    private RtlHelper() {
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLtr() {
        return !isRtl();
    }
}
