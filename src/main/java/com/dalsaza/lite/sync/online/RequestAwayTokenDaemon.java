/*
 * Polls PushDispatcher on an IntervalThread and calls acquireToken only while isTokenWaited
 * reports that a token is awaited. A successful acquisition returns the one-minute interval. When
 * no token is awaited or acquisition throws, the task returns 30 seconds, so idle polling uses the
 * shorter period. start and stop toggle the running flag and create or drop the single thread.
 */
package com.dalsaza.lite.sync.online;

import com.dalsaza.lite.utils.IntervalThread;
import com.dalsaza.lite.utils.IntervalThread$Task;
import com.dalsaza.lite.utils.L;

import java.util.concurrent.TimeUnit;

class RequestAwayTokenDaemon {
    private static final long errorRetryMs = TimeUnit.SECONDS.toMillis(30);
    private static final long successIntervalMs = TimeUnit.MINUTES.toMillis(1);
    private boolean running = false;
    private IntervalThread thread = null;

    private class AwayTokenTask implements IntervalThread$Task {
        private AwayTokenTask() {
        }

        @Override
        public long execute() {
            if (PushDispatcher.isTokenWaited()) {
                try {
                    PushDispatcher.acquireToken();
                    return RequestAwayTokenDaemon.successIntervalMs;
                } catch (Throwable t) {
                    L.error(t, new Object[0]);
                }
            }
            // Shared exit for both the not-awaited case and a logged failure from acquireToken.
            return RequestAwayTokenDaemon.errorRetryMs;
        }
    }

    public RequestAwayTokenDaemon() {
    }

    public void start(int delay) {
        if (!isRunning()) {
            this.running = true;
            this.thread = new IntervalThread(new AwayTokenTask());
            this.thread.setName("RequestAwayTokenDaemon");
            this.thread.setStartDelay(delay);
            this.thread.setRunImmediately(false);
            this.thread.start();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void stop() {
        if (isRunning()) {
            this.thread.interrupt();
            this.running = false;
            this.thread = null;
        }
    }
}
