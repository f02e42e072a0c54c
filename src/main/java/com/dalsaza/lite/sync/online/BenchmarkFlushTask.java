/*
 * Interval task that flushes BenchmarkTracker's pending data through dispatch on each run. It logs
 * any Throwable instead of letting it reach the thread, and returns the daemon's interval whether
 * or not the flush succeeded.
 */
package com.dalsaza.lite.sync.online;

import com.dalsaza.lite.data.BenchmarkTracker;
import com.dalsaza.lite.utils.IntervalThread$Task;
import com.dalsaza.lite.utils.L;

class BenchmarkFlushTask implements IntervalThread$Task {
    final BenchmarkDispatchDaemon daemon;

    BenchmarkFlushTask(BenchmarkDispatchDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public long execute() {
        try {
            BenchmarkTracker.getInstance().dispatch();
        } catch (Throwable t) {
            L.error(t, new Object[0]);
        }
        return BenchmarkDispatchDaemon.getIntervalMs();
    }
}
