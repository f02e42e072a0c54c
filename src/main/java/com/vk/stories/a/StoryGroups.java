package com.vk.stories.a;

import com.vk.api.stories.StoriesGet;
import com.vk.dto.stories.model.StoriesContainer;

import java.util.List;

import io.reactivex.Observable;

/**
 * The feed's stories grouped by author, loaded once and shared by everyone who asks while the load
 * runs or after it; a failed load is dropped, so the next ask loads again.
 */
public final class StoryGroups {
    public static final StoryGroups INSTANCE = new StoryGroups();

    private Observable<List<StoriesContainer>> loadObservable;

    private StoryGroups() {
    }

    static void setLoadObservable(StoryGroups groups, Observable<List<StoriesContainer>> observable) {
        groups.loadObservable = observable;
    }

    public synchronized Observable<List<StoriesContainer>> load() {
        if (loadObservable == null) {
            loadObservable = new StoriesGet().toUiObservable()
                    .<List<StoriesContainer>>map(response -> response.containers)
                    .doOnError(StoryGroupsErrorHandler.INSTANCE)
                    .cache();
        }
        return loadObservable;
    }

    /** Drops the kept load and loads again. */
    public synchronized Observable<List<StoriesContainer>> reload() {
        loadObservable = null;
        return load();
    }
}
