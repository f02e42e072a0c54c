/*
 * Stops a retired environment on the engine thread: the long poll, its executors and its cache. A
 * failure is logged and the task returns null, so the engine thread carries on.
 */
package com.vk.im.engine;

import com.vk.analytics.eventtracking.VkTracker;

import java.util.concurrent.Callable;

/**
 * Engine-thread task that stops a retired environment and closes its cache.
 */
class StopEnvironmentTask implements Callable<Void> {
    private final ImEngine engine;
    private final ImEnvironmentImpl env;

    StopEnvironmentTask(ImEngine engine, ImEnvironmentImpl env) {
        this.engine = engine;
        this.env = env;
    }

    @Override
    public Void call() {
        try {
            env.stop();
        } catch (Exception e) {
            VkTracker.INSTANCE.logException(e);
        }
        return null;
    }
}
