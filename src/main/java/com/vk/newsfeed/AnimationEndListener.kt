/*
 * Clears the fragment's currentAnimator when an animation ends, so it stops holding the finished
 * animator.
 */
package com.vk.newsfeed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val fragment: NewsfeedCustomFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.currentAnimator = null
    }
}
