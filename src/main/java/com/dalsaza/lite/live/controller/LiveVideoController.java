/*
 * A single process-wide instance reads and writes one boolean in a private "live_video"
 * preferences file. Live video counts as enabled until setEnabled(false) has been stored.
 */
package com.dalsaza.lite.live.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.core.util.AppContextHolder;

/**
 * Whether live videos are on (the story settings' switch); the choice is kept in the preferences.
 */
public final class LiveVideoController {
    private static final String KEY_ENABLED = "live_video_enabled";
    private static final LiveVideoController INSTANCE = new LiveVideoController();

    private LiveVideoController() {
    }

    public static LiveVideoController getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences are looked up on each call rather than held, so the class keeps no Context
     * of its own.
     */
    private static SharedPreferences preferences() {
        return AppContextHolder.context.getSharedPreferences("live_video", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences().getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // the next isEnabled call sees it.
        preferences().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
