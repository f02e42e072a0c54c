/*
 * Starts an environment's long poll on the engine thread, but only once the environment has
 * started and its poll is IDLE. Exceptions are logged instead of thrown, so the task always
 * returns null.
 */
package com.vk.im.engine;

import com.vk.analytics.eventtracking.VkTracker;

import java.util.concurrent.Callable;

/**
 * Engine-thread task that starts an environment's long poll.
 */
class StartLongPollTask implements Callable<Void> {
    private final ImEngine engine;
    private final ImEnvironmentImpl env;
    private final StartCause cause;

    StartLongPollTask(ImEngine engine, ImEnvironmentImpl env, StartCause cause) {
        this.engine = engine;
        this.env = env;
        this.cause = cause;
    }

    @Override
    public Void call() {
        try {
            // A poll that is LAUNCHING, ACTIVE or STOPPING is left alone, so repeated start
            // requests do not create a second poll thread.
            if (env.isInitialized() && env.getBgSyncState() == BgSyncState.IDLE) {
                env.startLongPoll(cause);
            }
        } catch (Exception e) {
            VkTracker.INSTANCE.logException(e);
        }
        return null;
    }
}
