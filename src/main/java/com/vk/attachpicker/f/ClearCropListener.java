package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearCropListener extends AnimatorListenerAdapter {
    final CropScreen cropScreen;

    ClearCropListener(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    /**
     * When the animation ends, null is passed to CropScreen.a.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        CropScreen.a(this.cropScreen, null);
    }
}
