/*
 * Stateless Runnable, shared through INSTANCE, that starts the online service via the manager
 * singleton so the start can be posted to a Handler.
 */
package com.dalsaza.lite.sync.online;

final class StartServiceRunnable implements Runnable {
    public static final StartServiceRunnable INSTANCE = new StartServiceRunnable();

    StartServiceRunnable() {
    }

    @Override
    public final void run() {
        VkOnlineServiceManager.startServiceOn(VkOnlineServiceManager.INSTANCE);
    }
}
