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

    public static Calendar currentCalendar() {
        return (Calendar) calendar.clone();
    }
}
