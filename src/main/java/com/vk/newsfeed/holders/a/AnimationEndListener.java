/*
 * Hides the try button of the delegate that owns the given hide animation once the animator
 * finishes. The start, cancel and repeat callbacks do nothing.
 */
package com.vk.newsfeed.holders.a;

import android.animation.Animator;

public final class AnimationEndListener implements Animator.AnimatorListener {
    final PosterTryButtonDelegate.HideAnimation animation;

    AnimationEndListener(PosterTryButtonDelegate.HideAnimation animation) {
        this.animation = animation;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // The button is looked up when the animation ends, not when the listener is built.
        PosterTryButtonDelegate.getVisibilityHelper().setVisible(PosterTryButtonDelegate.getTryButton(this.animation.delegate), false);
    }
}
