/*
 * Keeps a map from string keys to color ints and applies those colors to drawables, view
 * backgrounds and text colors, either at once or as returned animators built by AnimationUtils
 * with the shared property objects. Colors must be registered with the chainable putColor before
 * any apply or animate call that names their key. Drawables meant for tinting should pass through
 * wrapDrawable first.
 */
package com.vk.common.widget

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.widget.TextView

import com.vk.core.util.AnimationUtils

import java.util.HashMap

class DynamicTheme {
    private val colors = HashMap<String, Int>()

    fun getColor(key: String): Int {
        // The !! throws when the key was never put, so a missing color fails loudly instead of
        // applying a default.
        return colors[key]!!
    }

    fun putColor(key: String, color: Int): DynamicTheme {
        colors[key] = color
        return this
    }

    fun applyTint(drawable: Drawable, key: String) {
        DrawableCompat.setTint(drawable, getColor(key))
    }

    fun applyBackground(view: View, key: String) {
        view.setBackgroundColor(getColor(key))
    }

    fun applyTextColor(view: TextView, key: String) {
        view.setTextColor(getColor(key))
    }

    fun animateTint(drawable: Drawable, key: String): ObjectAnimator {
        return AnimationUtils.colorAnimator(drawable, colorProperty, getColor(key))
    }

    fun animateBackground(view: View, key: String): ObjectAnimator {
        return AnimationUtils.colorAnimator(view, backgroundColorProperty, getColor(key))
    }

    fun animateTextColor(view: TextView, key: String): ObjectAnimator {
        return AnimationUtils.colorAnimator(view, textColorProperty, getColor(key))
    }

    companion object {

        private val colorProperty = ColorProperty(Int::class.java, "color")

        private val backgroundColorProperty = BackgroundColorProperty(Int::class.java, "backgroundColor")

        private val textColorProperty = TextColorProperty(Int::class.java, "textColor")

        fun wrapDrawable(drawable: Drawable): Drawable {
            // mutate() comes first so the tint does not spread to other drawables loaded from the
            // same resource.
            return DrawableCompat.wrap(drawable.mutate())
        }
    }
}
