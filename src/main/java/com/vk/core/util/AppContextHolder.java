package com.vk.core.util;

import android.content.Context;

/** The application's context, set by the Application when the app starts. */
public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }
}
