/*
 * Frame layout for a story view dialog that routes every touch, both intercepted and direct, to
 * the dialog's shared handler.
 */
package com.vk.stories;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptLayout extends FrameLayout {
    final StoryViewDialog dialog;

    public TouchInterceptLayout(Context context, StoryViewDialog storyViewDialog) {
        super(context);
        this.dialog = storyViewDialog;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true here takes the gesture away from child views, so later events arrive at
        // onTouchEvent instead.
        return StoryViewDialog.handleTouchEvent(this.dialog, motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return StoryViewDialog.handleTouchEvent(this.dialog, motionEvent);
    }
}
