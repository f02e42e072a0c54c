package com.dalsaza.lite.sync.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Starts the online service as the app comes to the foreground (its first started activity) and
 * stops it shortly after the app leaves it (its last one stopped); an activity started within that
 * time, as on a rotation, cancels the stop.
 */
public final class OnlineServiceLifecycle implements Application.ActivityLifecycleCallbacks {
    static final long STOP_DELAY_MS = 1000L;
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            VkOnlineServiceManager.INSTANCE.scheduleStart();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            VkOnlineServiceManager.INSTANCE.scheduleStop(STOP_DELAY_MS);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
