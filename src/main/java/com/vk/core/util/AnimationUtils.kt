package com.vk.core.util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.util.Property

object AnimationUtils {
    /** Animates the colour [property] of [target] from its current value to [color]. */
    @JvmStatic
    fun <T> a(target: T, property: Property<T, Int>, color: Int): ObjectAnimator {
        val animator = ObjectAnimator.ofInt(target, property, property.get(target), color)
        animator.setEvaluator(ArgbEvaluator())
        return animator
    }

    /** The value at [fraction] of the way from [from] to [to]. */
    @JvmStatic
    fun lerp(from: Float, to: Float, fraction: Float): Float = from + (to - from) * fraction
}
