/*
 * Error consumer that clears the story groups' stored load observable when loading fails.
 */
package com.vk.stories.a;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

final class StoryGroupsErrorHandler<T> implements Consumer<Throwable> {
    /**
     * Single shared instance, since the handler keeps no state of its own.
     */
    public static final StoryGroupsErrorHandler INSTANCE = new StoryGroupsErrorHandler();

    StoryGroupsErrorHandler() {
    }

    @Override
    public final void accept(Throwable th) {
        StoryGroups.setLoadObservable(StoryGroups.INSTANCE, (Observable) null);
    }
}
