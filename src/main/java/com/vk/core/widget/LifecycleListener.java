package com.vk.core.widget;

import android.app.Activity;

/** Told as the activity that a LifecycleHandler watches is resumed or paused. */
public abstract class LifecycleListener {
    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }
}
