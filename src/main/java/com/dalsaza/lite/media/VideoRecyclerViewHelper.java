package com.dalsaza.lite.media;

/** Whether the lists' inline video autoplay is held, as while a full-screen player shows. */
public class VideoRecyclerViewHelper {
    private static volatile boolean paused;

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static boolean isPaused() {
        return paused;
    }
}
