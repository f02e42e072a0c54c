package com.dalsaza.lite;

import android.app.Application;

import com.vk.common.AppStateTracker;
import com.vk.core.util.AppContextHolder;

/** The app's Application: sets up what the app's code reads from anywhere. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        registerActivityLifecycleCallbacks(AppStateTracker.INSTANCE);
    }
}
