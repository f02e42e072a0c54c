package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): its debug lines go to the Android log. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String format, Object[] args) {
        android.util.Log.d(tag, String.format(format, args));
    }
}
