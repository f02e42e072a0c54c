/*
 * Scroll listener for the story share activity's list that hides the soft keyboard when scrolling
 * begins.
 */
package com.vk.stories;

import android.support.v7.widget.RecyclerView;

import com.vk.core.util.KeyboardUtils;

class KeyboardHidingScrollListener extends RecyclerView.OnScrollListener {
    final ShareStoryActivity activity;

    KeyboardHidingScrollListener(ShareStoryActivity shareStoryActivity) {
        this.activity = shareStoryActivity;
    }

    /**
     * Value 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the settling and idle states leave the
     * keyboard as it is.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Hide the keyboard once the user starts dragging the list.
        if (i == 1) {
            KeyboardUtils.hideKeyboard(this.activity);
        }
    }
}
