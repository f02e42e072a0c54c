package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CancelAwareAnimatorListener extends AnimatorListenerAdapter {
    final ViewerScreen viewerScreen;
    private boolean ended;

    CancelAwareAnimatorListener(ViewerScreen viewerScreen) {
        this.viewerScreen = viewerScreen;
    }

    /**
     * A cancel is routed through onAnimationEnd, so ViewerScreen.close also runs when the animation is
     * cancelled.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        ended = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (ended) {
            return;
        }
        ended = true;
        ViewerScreen.close(this.viewerScreen);
    }
}
