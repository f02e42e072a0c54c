package com.vk.core.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared thread pools; a task's uncaught failure is reported to VkTracker. */
public final class VkExecutors {
    /** Background work off the main thread: file copies, checks and the like. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "vk-background");
        thread.setUncaughtExceptionHandler(VkExecutorsUncaughtHandlerA.INSTANCE);
        return thread;
    });

    private VkExecutors() {
    }
}
