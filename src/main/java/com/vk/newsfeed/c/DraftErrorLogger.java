/*
 * Reports a failed draft-id load to the analytics tracker, wrapping the error as the cause so its
 * stack trace is kept.
 */
package com.vk.newsfeed.c;

import com.vk.analytics.eventtracking.VkTracker;

import io.reactivex.functions.Consumer;

final class DraftErrorLogger<T> implements Consumer<Throwable> {
    public static final DraftErrorLogger instance = new DraftErrorLogger<>();

    @Override
    public final void accept(Throwable error) {
        VkTracker.INSTANCE.logException(new IllegalArgumentException("Can not load last posting draft id", error));
    }
}
