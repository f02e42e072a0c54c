/*
 * The builder's three settings are read by the span each time it measures and draws, not copied at
 * build, so changing the builder after build changes spans already made.
 */
package com.vk.core.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan

/** Builds a one-character text that draws a drawable, scaled to the text's size and shifted down by the baseline offset. */
class SpannableUtils(private val drawableRes: Int) {
    private var scale = 1f
    private var baselineOffset = 0
    private var padding = 0

    fun withScale(scale: Float) = apply { this.scale = scale }

    fun withBaselineOffset(offset: Int) = apply { baselineOffset = offset }

    fun withPadding(padding: Int) = apply { this.padding = padding }

    fun build(context: Context): Spannable {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        val text = SpannableString("\u00a0")
        text.setSpan(DrawableSpan(drawable), 0, 1, 0)
        return text
    }

    private inner class DrawableSpan(private val drawable: Drawable) : ReplacementSpan() {
        /**
         * The icon's side in pixels, e.g. 40 px text at scale 1.5 gives 60.
         */
        private fun size(paint: Paint) = (paint.textSize * scale).toInt()

        /**
         * The width kept in the line is the icon plus the padding on both sides.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) = size(paint) + padding * 2

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val size = size(paint)
            val left = x.toInt() + padding
            // The icon's bottom sits at the baseline plus the offset, e.g. baseline 100, offset 4
            // and size 60 give top 44 and bottom 104.
            drawable.setBounds(left, y + baselineOffset - size, left + size, y + baselineOffset)
            drawable.draw(canvas)
        }
    }
}
