package com.vk.attachpicker.f;

import android.animation.ValueAnimator;

class FilterValueUpdater implements ValueAnimator.AnimatorUpdateListener {
    final EditorScreen$33 owner;

    FilterValueUpdater(EditorScreen$33 owner) {
        this.owner = owner;
    }

    /**
     * The animated value must be a Float, as from ValueAnimator.ofFloat, or the cast throws.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        EditorScreen.intensityBar(this.owner.screen).setValue(((Float) animation.getAnimatedValue()).floatValue());
    }
}
