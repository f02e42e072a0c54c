package com.dalsaza.lite.utils;

/**
 * Runs its task over and over until interrupted: after the start delay (or at once with
 * runImmediately), then after each wait that the task returns.
 */
public class IntervalThread extends Thread {
    private final IntervalThread$Task task;
    private long startDelay;
    private boolean runImmediately;

    public IntervalThread(IntervalThread$Task task) {
        this.task = task;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    @Override
    public void run() {
        try {
            long wait = runImmediately ? 0 : startDelay;
            while (!isInterrupted()) {
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                wait = task.execute();
            }
        } catch (InterruptedException ignored) {
            // stopped
        }
    }
}
