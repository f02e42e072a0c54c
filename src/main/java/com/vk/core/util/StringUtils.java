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

    /** A length of seconds in hours and minutes, e.g. 3720 as "1 h 2 min", 300 as "5 min". */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + " h " + minutes + " min" : minutes + " min";
    }
}
