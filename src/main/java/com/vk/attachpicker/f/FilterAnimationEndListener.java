package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FilterAnimationEndListener extends AnimatorListenerAdapter {
    final EditorScreen$33 owner;

    FilterAnimationEndListener(EditorScreen$33 owner) {
        this.owner = owner;
    }

    /**
     * When the animation ends, the filter pages take swipes again.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        EditorScreen.setFilterSwipeEnabled(this.owner.screen, true);
    }
}
