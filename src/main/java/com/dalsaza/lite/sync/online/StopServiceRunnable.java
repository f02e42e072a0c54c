package com.dalsaza.lite.sync.online;

/** Shared instance posted to the main handler by scheduleStop. */
final class StopServiceRunnable implements Runnable {
    public static final StopServiceRunnable INSTANCE = new StopServiceRunnable();

    @Override
    public final void run() {
        VkOnlineServiceManager.stopServiceOn(VkOnlineServiceManager.INSTANCE);
    }
}
