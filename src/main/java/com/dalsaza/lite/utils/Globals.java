package com.dalsaza.lite.utils;

import android.content.Context;

/** App-wide helpers for screens. */
public final class Globals {
    private Globals() {
    }

    /**
     * The context a screen attaches with the app's language. The app keeps no language of its
     * own, so it is the system's and the context is used as it is.
     */
    public static Context BaseContextLocale(Context base) {
        return base;
    }
}
