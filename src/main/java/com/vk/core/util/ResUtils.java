/*
 * Resolves dimension and color-state-list resources through the context held in
 * AppContextHolder.context, so callers need no Context of their own.
 */
package com.vk.core.util;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

public final class ResUtils {

    public static int getPixelSize(int dimenRes) {
        return AppContextHolder.context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static ColorStateList getColorStateList(int colorRes) {
        return ContextCompat.getColorStateList(AppContextHolder.context, colorRes);
    }
}
