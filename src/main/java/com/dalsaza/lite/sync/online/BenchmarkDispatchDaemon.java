/*
 * Keeps at most one IntervalThread running a BenchmarkFlushTask built with this daemon: start
 * creates, names and starts the thread, and stop interrupts it and drops it.
 */
package com.dalsaza.lite.sync.online;

import com.dalsaza.lite.utils.IntervalThread;

import java.util.concurrent.TimeUnit;

/** Flushes the benchmark tracker's records every interval on its own IntervalThread. */
class BenchmarkDispatchDaemon {
    private static final long intervalMs = TimeUnit.MINUTES.toMillis(1);
    private IntervalThread thread = null;

    static long getIntervalMs() {
        return intervalMs;
    }

    /**
     * A start while the thread exists is ignored, so there is never a second thread; delay goes
     * unchanged to setStartDelay.
     */
    public void start(int delay) {
        if (this.thread == null) {
            this.thread = new IntervalThread(new BenchmarkFlushTask(this));
            this.thread.setName("BenchmarkDispatchDaemon");
            this.thread.setStartDelay(delay);
            this.thread.setRunImmediately(false);
            this.thread.start();
        }
    }

    /**
     * Clearing the field lets a later start build a fresh thread.
     */
    public void stop() {
        if (this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
        }
    }
}
