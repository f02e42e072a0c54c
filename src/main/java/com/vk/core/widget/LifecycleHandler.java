/*
 * Handlers are built only through install, because the constructor is private. install registers
 * the handler with the application's lifecycle callbacks. Every callback is then filtered down to
 * the one activity the handler was built for, and resume and pause are passed on to the listeners.
 * Results that VoiceUtils asks for reach the same listeners through onActivityResult. When that
 * activity is destroyed, the handler unregisters itself and drops its listeners, so no listener
 * hears anything after that.
 */
package com.vk.core.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands one activity's resume and pause to its listeners; it stops watching once the activity is destroyed. */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    /**
     * This is a copy-on-write list, so a listener may add or remove listeners while it is being
     * notified. Each loop walks the snapshot taken when the loop began.
     */
    private final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private LifecycleHandler(Activity activity) {
        this.activity = activity;
    }

    public static LifecycleHandler install(Activity activity) {
        LifecycleHandler handler = new LifecycleHandler(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(handler);
        return handler;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Hands a result that was asked for under id to the listeners. */
    public void onActivityResult(String id, int resultCode, Intent data) {
        for (LifecycleListener listener : listeners) {
            listener.onActivityResult(id, resultCode, data);
        }
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The application reports every one of its activities here; this identity check keeps
        // other activities' events away from the listeners.
        if (activity == this.activity) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // Without this step, the application would keep holding this handler, and through it
            // the destroyed activity.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            listeners.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
