package com.dalsaza.lite.sync.online;

/**
 * Stand-in of the daemon that sends the app's usage statistics to the stats service, which is not
 * rebuilt: start and stop do nothing.
 */
class StatsDispatchDaemon {
    public void start(int delay) {
    }

    public void stop() {
    }
}
