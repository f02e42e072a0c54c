/*
 * Keeps the user marked online by calling Users.setOnline on an IntervalThread, returning the
 * one-minute interval after success and 30 seconds after a failure. onlineMarked records whether
 * any call has succeeded since the last start, and stop uses it to decide whether to call
 * Users.setOffline.
 */
package com.dalsaza.lite.sync.online;

import com.dalsaza.lite.data.Users;
import com.dalsaza.lite.utils.IntervalThread;
import com.dalsaza.lite.utils.IntervalThread$Task;
import com.dalsaza.lite.utils.L;

import java.util.concurrent.TimeUnit;

class MarkUserAsOnlineDaemon {
    private static final long errorRetryMs = TimeUnit.SECONDS.toMillis(30);
    private static final long successIntervalMs = TimeUnit.MINUTES.toMillis(1);
    /**
     * Set by the task thread and read by stop on the caller's thread, so it is volatile.
     */
    private volatile boolean onlineMarked;
    private boolean running = false;
    private IntervalThread thread = null;

    private class MarkOnlineTask implements IntervalThread$Task {
        private MarkOnlineTask() {
        }

        @Override
        public long execute() {
            try {
                Users.setOnline();
                MarkUserAsOnlineDaemon.this.onlineMarked = true;
                return MarkUserAsOnlineDaemon.successIntervalMs;
            } catch (Throwable t) {
                L.error(t, new Object[0]);
                return MarkUserAsOnlineDaemon.errorRetryMs;
            }
        }
    }

    public MarkUserAsOnlineDaemon() {
        this.onlineMarked = false;
    }

    public void start(int delay) {
        if (!isRunning()) {
            this.running = true;
            this.thread = new IntervalThread(new MarkOnlineTask());
            this.thread.setName("MarkUserAsOnlineDaemon");
            this.thread.setStartDelay(delay);
            this.thread.setRunImmediately(false);
            this.thread.start();
            this.onlineMarked = false;
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void stop() {
        if (isRunning()) {
            this.thread.interrupt();
            // setOffline is skipped when no setOnline call has succeeded since start, for example
            // when every attempt threw, so no offline mark is sent for a session that never went
            // online.
            if (this.onlineMarked) {
                Users.setOffline();
            }
            this.running = false;
            this.thread = null;
            this.onlineMarked = false;
        }
    }
}
