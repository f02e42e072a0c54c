package com.vk.core.util

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.util.Property
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

object AnimationUtils {
    /** Animates the colour [property] of [target] from its current value to [color]. */
    @JvmStatic
    fun <T> colorAnimator(target: T, property: Property<T, Int>, color: Int): ObjectAnimator {
        val animator = ObjectAnimator.ofInt(target, property, property.get(target), color)
        animator.setEvaluator(ArgbEvaluator())
        return animator
    }

    /** The value at [fraction] of the way from [from] to [to]. */
    @JvmStatic
    fun lerp(from: Float, to: Float, fraction: Float): Float = from + (to - from) * fraction

    /** A fade eases in and out. */
    @JvmStatic
    fun <T : Animator> withAlphaInterpolator(animator: T): T = animator.apply { interpolator = AccelerateDecelerateInterpolator() }

    /** A slide decelerates into place. */
    @JvmStatic
    fun <T : Animator> withTranslationInterpolator(animator: T): T = animator.apply { interpolator = DecelerateInterpolator() }
}
