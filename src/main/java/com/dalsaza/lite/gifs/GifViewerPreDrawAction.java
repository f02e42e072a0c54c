/*
 * A pre-draw listener that removes itself from the view's tree observer before running the action,
 * so it fires for one frame only.
 */
package com.dalsaza.lite.gifs;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs the action once, just before the view's next drawing. */
class GifViewerPreDrawAction implements ViewTreeObserver.OnPreDrawListener {
    private final View view;
    private final Runnable action;

    GifViewerPreDrawAction(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
