/*
 * Runs work on the main thread, inline when the caller is already there, else posted through one
 * Handler bound to the main Looper.
 */
package com.vk.core.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread. */
public final class ThreadUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // Posted work runs later, after the messages already queued.
            handler.post(runnable);
        }
    }
}
