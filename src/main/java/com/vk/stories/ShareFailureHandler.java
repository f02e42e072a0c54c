/*
 * Failure consumer for story sharing: it logs the error, then resets the activity's sharing state
 * and hides the keyboard.
 */
package com.vk.stories;

import com.vk.core.util.KeyboardUtils;
import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class ShareFailureHandler implements Consumer<Throwable> {
    final ShareStoryActivity activity;

    ShareFailureHandler(ShareStoryActivity shareStoryActivity) {
        this.activity = shareStoryActivity;
    }

    @Override
    public void accept(Throwable th) {
        L.d(th, new Object[0]);
        ShareStoryActivity.getProgressView(this.activity).hide();
        // Drops the activity's stored reference to the share subscription that has just failed.
        ShareStoryActivity.setShareDisposable(this.activity, null);
        KeyboardUtils.hideKeyboard(this.activity);
    }
}
