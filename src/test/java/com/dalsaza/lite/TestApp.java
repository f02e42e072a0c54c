package com.dalsaza.lite;

import com.facebook.soloader.SoLoader;

/**
 * The App under Robolectric: the JVM has no native library folder for Fresco's SoLoader to scan, so
 * SoLoader runs in its test mode (system libraries only) before the App starts.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
