/*
 * Error consumer for the story share activity that only logs the throwable at debug level and
 * changes no state.
 */
package com.vk.stories;

import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class StoryShareErrorHandler implements Consumer<Throwable> {
    final ShareStoryActivity activity;

    StoryShareErrorHandler(ShareStoryActivity shareStoryActivity) {
        this.activity = shareStoryActivity;
    }

    @Override
    public void accept(Throwable th) {
        L.d(th, new Object[0]);
    }
}
