/*
 * Singleton that starts and stops the online service through the application context, using one
 * main-looper Handler for delayed work. scheduleStart and scheduleStop first remove every pending
 * callback, so only the latest scheduled start or stop stays queued.
 */
package com.dalsaza.lite.sync.online;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.core.util.AppContextHolder;

public final class VkOnlineServiceManager {
    public static final VkOnlineServiceManager INSTANCE;
    private static final Handler handler;

    static {
        VkOnlineServiceManager vkOnlineServiceManager = new VkOnlineServiceManager();
        INSTANCE = vkOnlineServiceManager;
        handler = new Handler(Looper.getMainLooper());
    }

    private VkOnlineServiceManager() {
    }

    public static final void startServiceOn(VkOnlineServiceManager vkOnlineServiceManager) {
        vkOnlineServiceManager.startService();
    }

    private final void startService() {
        try {
            Context context = AppContextHolder.context;
            context.startService(new Intent(context, VkOnlineService.class));
        } catch (IllegalStateException unused) {
            // Starting a service can throw IllegalStateException when the app is not allowed to
            // start one at that moment. The start is then retried 500 ms later, and keeps retrying
            // this way until it succeeds or cancelScheduled removes it.
            handler.postDelayed(StartServiceRunnable.INSTANCE, 500L);
        }
    }

    public static final void stopServiceOn(VkOnlineServiceManager vkOnlineServiceManager) {
        vkOnlineServiceManager.stopService();
    }

    private final void stopService() {
        Context context = AppContextHolder.context;
        context.stopService(new Intent(context, VkOnlineService.class));
    }

    private final void cancelScheduled() {
        // A null token removes all pending callbacks and messages on this handler, including start
        // retries and delayed stops.
        handler.removeCallbacksAndMessages(null);
    }

    public final void scheduleStart() {
        cancelScheduled();
        handler.postDelayed(StartServiceRunnable.INSTANCE, 1000L);
    }

    public final void scheduleStop(long stopAfterMs) {
        // A zero or negative delay stops the service immediately instead of posting.
        if (stopAfterMs > 0) {
            cancelScheduled();
            handler.postDelayed(StopServiceRunnable.INSTANCE, stopAfterMs);
            return;
        }
        stop();
    }

    public final void stop() {
        cancelScheduled();
        stopService();
    }
}
