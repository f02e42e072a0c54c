package org.common.log;

/** Stand-in of the voice engine's logger (the engine is not rebuilt): its lines go to the Android log. */
public final class Log {
    private Log() {
    }

    public static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
