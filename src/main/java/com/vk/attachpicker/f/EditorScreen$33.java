package com.vk.attachpicker.f;

import android.animation.ValueAnimator;

/**
 * A newly shown filter comes in at its whole intensity: the intensity bar slides there, and the
 * filter pages take no swipe until it is done.
 */
class EditorScreen$33 implements Runnable {
    final EditorScreen screen;

    EditorScreen$33(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        EditorScreen.setFilterSwipeEnabled(screen, false);
        ValueAnimator animator = ValueAnimator.ofFloat(EditorScreen.intensityBar(screen).getValue(), 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new FilterValueUpdater(this));
        animator.addListener(new FilterAnimationEndListener(this));
        animator.start();
    }
}
