/*
 * Fills the bounds with a rounded rectangle whose corner radius is converted from radiusDp to
 * pixels once, at construction. When outlined, it strokes a faint translucent black outline over
 * the same rectangle. Alpha and colour filter reach only the fill.
 */
package com.dalsaza.lite.ui.drawables

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue

/** A card's background: a rounded rectangle of the colour (radius in dp), with a thin outline when outlined. */
class CardDrawable(resources: Resources, color: Int, radiusDp: Float, outlined: Boolean) : Drawable() {
    private val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, resources.displayMetrics)
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val outline = if (outlined) Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Using density as the width makes the outline 1 dp, for example 3 px on a screen of
        // density 3.
        strokeWidth = resources.displayMetrics.density
        this.color = 0x1f000000
    } else null

    override fun draw(canvas: Canvas) {
        // Building the RectF from bounds on every draw makes the card follow any change of bounds.
        val rect = RectF(bounds)
        canvas.drawRoundRect(rect, radius, radius, fill)
        outline?.let { canvas.drawRoundRect(rect, radius, radius, it) }
    }

    override fun setAlpha(alpha: Int) {
        fill.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fill.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
