package com.vk.core.widget;

import android.app.Activity;
import android.content.Intent;

/** Told as the activity that a LifecycleHandler watches is resumed or paused, and of results asked for under an id (VoiceUtils). */
public abstract class LifecycleListener {
    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResult(String id, int resultCode, Intent data) {
    }
}
