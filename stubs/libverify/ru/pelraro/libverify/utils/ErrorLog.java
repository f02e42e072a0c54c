package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): its failures go to the Android log. */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String tag, Throwable error, String message) {
        android.util.Log.e(tag, message, error);
    }
}
