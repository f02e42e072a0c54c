package com.vk.core.util;

import java.text.NumberFormat;

/** Text helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The number with the locale's grouping, e.g. 12345 as "12,345". */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
