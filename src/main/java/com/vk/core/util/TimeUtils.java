package com.vk.core.util;

import java.util.Calendar;

/** The server's clock as seen from this device, and the calendar that dates are shown in. */
public final class TimeUtils {
    private static volatile int serverTimeDiff;
    private static volatile Calendar calendar = Calendar.getInstance();

    private TimeUtils() {
    }

    public static void setServerTimeSeconds(int serverTime) {
        serverTimeDiff = serverTime - (int) (System.currentTimeMillis() / 1000);
    }

    public static int currentTimeSec() {
        return (int) (System.currentTimeMillis() / 1000) + serverTimeDiff;
    }

    /** Takes up the device's current time zone after a clock or zone change. */
    public static void update() {
        calendar = Calendar.getInstance();
    }

    /** As formatDate with the app's resources. */
    public static String formatDate(int seconds) {
        return formatDate(seconds, AppContextHolder.context.getResources());
    }

    /** A date in seconds as the app shows it, without its time: "today" for today, else the date. */
    public static String formatDate(int seconds, android.content.res.Resources resources) {
        long millis = seconds * 1000L;
        if (android.text.format.DateUtils.isToday(millis)) {
            return resources.getString(com.dalsaza.lite.R.string.today);
        }
        return android.text.format.DateUtils.formatDateTime(AppContextHolder.context, millis,
                android.text.format.DateUtils.FORMAT_SHOW_DATE);
    }

    public static Calendar currentCalendar() {
        return (Calendar) calendar.clone();
    }
}
