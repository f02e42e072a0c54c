package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;

class CropAnimationEndListener extends AnimatorListenerAdapter {
    final RectF rect;
    final CropScreen cropScreen;

    CropAnimationEndListener(CropScreen cropScreen, RectF rect) {
        this.cropScreen = cropScreen;
        this.rect = rect;
    }

    /**
     * Controls come back and the target rect is applied only once the animation has finished.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.cropScreen.setControlsEnabled(true);
        CropScreen.imageView(this.cropScreen).endAnimation();
        CropScreen.applyRotation(this.cropScreen);
        CropScreen.overlay(this.cropScreen).setRect(this.rect);
    }
}
