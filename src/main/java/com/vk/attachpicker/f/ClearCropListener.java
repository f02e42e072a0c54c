package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearCropListener extends AnimatorListenerAdapter {
    final CropScreen cropScreen;

    ClearCropListener(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    /**
     * When the animation ends, null is passed to CropScreen.setAnimator.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        CropScreen.setAnimator(this.cropScreen, null);
    }
}
