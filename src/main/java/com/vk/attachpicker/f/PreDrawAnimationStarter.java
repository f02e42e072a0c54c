package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vk.core.util.AnimationUtils;

/**
 * One-shot enter animation, started just before the first draw, when view heights are known from
 * layout.
 */
class PreDrawAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final Activity activity;
    final CropScreen cropScreen;

    PreDrawAnimationStarter(CropScreen cropScreen, Activity activity) {
        this.cropScreen = cropScreen;
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later pre-draw passes do not start the animation again.
        CropScreen.imageView(this.cropScreen).getViewTreeObserver().removeOnPreDrawListener(this);
        this.cropScreen.setControlsEnabled(false);
        CropScreen.imageView(this.cropScreen).beginAnimation();
        AnimatorSet set = new AnimatorSet();
        // Start values are set before the animator starts, so the first frame shows the content
        // hidden and the bottom view pushed down by its own height.
        CropScreen.imageView(this.cropScreen).setAlpha(0.0f);
        CropScreen.controls(this.cropScreen).setTranslationY((float) CropScreen.controls(this.cropScreen).getHeight());
        set.playTogether(new Animator[]{AnimationUtils.withAlphaInterpolator(ObjectAnimator.ofFloat(CropScreen.imageView(this.cropScreen), View.ALPHA, new float[]{0.0f, 1.0f})), AnimationUtils.withTranslationInterpolator(ObjectAnimator.ofFloat(CropScreen.controls(this.cropScreen), View.TRANSLATION_Y, new float[]{(float) CropScreen.controls(this.cropScreen).getHeight(), 0.0f}))});
        set.setDuration(175);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Controls stay disabled for the whole 175 ms run and are enabled again only here;
                // 8 is View.GONE.
                CropScreen.callback(PreDrawAnimationStarter.this.cropScreen).onShown(PreDrawAnimationStarter.this.activity);
                PreDrawAnimationStarter.this.cropScreen.setControlsEnabled(true);
                CropScreen.imageView(PreDrawAnimationStarter.this.cropScreen).endAnimation();
                CropScreen.preview(PreDrawAnimationStarter.this.cropScreen).setVisibility(8);
            }
        });
        set.setStartDelay(16);
        set.start();
        // False cancels this draw pass, so no frame is drawn with the old values.
        return false;
    }
}
