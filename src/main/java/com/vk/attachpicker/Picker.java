package com.vk.attachpicker;

import android.os.Handler;
import android.os.Looper;

/** The picker's main-thread handler: its screens post follow-ups to run after the current callback. */
public final class Picker {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Picker() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
