package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): its lines go to the Android log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void error(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }

    public static void error(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        android.util.Log.i(tag, String.format(format, args));
    }
}
