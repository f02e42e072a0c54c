package com.dalsaza.lite.gifs;

import android.graphics.Rect;
import android.view.View;

/**
 * The viewer's opening, run once the image is laid out: the image grows from the preview's place on
 * the screen (the callback's start rect) to its own while the background fades in.
 */
class GifViewerEnterAnimation implements Runnable {
    private final GifViewer viewer;
    private final View image;

    GifViewerEnterAnimation(GifViewer viewer, View image) {
        this.viewer = viewer;
        this.image = image;
    }

    @Override
    public void run() {
        View background = GifViewer.access$1800(viewer);
        Rect start = viewer.getStartRect();
        if (start == null || image.getWidth() == 0 || image.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        image.getLocationOnScreen(location);
        image.setPivotX(0);
        image.setPivotY(0);
        image.setScaleX(start.width() / (float) image.getWidth());
        image.setScaleY(start.height() / (float) image.getHeight());
        image.setTranslationX(start.left - location[0]);
        image.setTranslationY(start.top - location[1]);
        image.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(200).start();
        background.setAlpha(0);
        background.animate().alpha(1).setDuration(200).start();
    }
}
