package com.dalsaza.lite.sync.online;

/**
 * Stand-in of the daemon that reads the device's location, which is not rebuilt: start and stop do
 * nothing.
 */
class LocationTrackerDaemon {
    public void start(int delay) {
    }

    public void stop() {
    }
}
