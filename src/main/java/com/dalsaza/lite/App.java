package com.dalsaza.lite;

import android.app.Application;

import com.vk.core.util.AppContextHolder;
import com.vk.imageloader.VKImageLoader;

/** The app's Application: sets up what the app's code reads from anywhere. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        VKImageLoader.init(this);
    }
}
