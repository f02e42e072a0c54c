package com.vk.core.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared thread pools. */
public final class VkExecutors {
    /** Background work off the main thread: file copies, checks and the like. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private VkExecutors() {
    }
}
