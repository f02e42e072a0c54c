/*
 * Draws a placeholder avatar: a filled circle fitted to the drawable's bounds, with up to two
 * white initials centred on it. The builder only collects a name, and create derives both the
 * initials and a palette colour from it, so the same name always gets the same look.
 */
package com.vk.im.ui.views.avatars

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A circle in a colour of the name with the name's initials, shown while or where no picture is. */
class ContactAvatarDrawable private constructor(private val initials: String, color: Int) : Drawable() {
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The radius comes from the shorter side, so bounds that are not square still give a round
        // circle, centred in them.
        val r = Math.min(b.width(), b.height()) / 2f
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circle)
        // The text size scales with the radius: an 80 px circle (r 40) gets 32 px text.
        text.textSize = r * 0.8f
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit vertically centred on the circle.
        canvas.drawText(initials, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
    }

    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        text.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the circle takes the colour filter; the initials stay white.
        circle.colorFilter = colorFilter
    }

    /**
     * Translucent, because the corners outside the circle are left unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val COLORS = intArrayOf(0xFFE57373.toInt(), 0xFF64B5F6.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt(), 0xFF9575CD.toInt())

        @JvmStatic
        fun createBuilder(): ContactAvatarDrawableBuilder = ContactAvatarDrawableBuilder()

        internal fun create(name: String?): ContactAvatarDrawable {
            // A null or blank name gives no words, so the initials are empty and only the circle
            // is drawn; the blank filter drops the gaps left by repeated spaces.
            val words = name.orEmpty().split(' ').filter { it.isNotBlank() }
            // Uses the upper-cased first letters of the first two words: "anna maria petrova"
            // gives "AM".
            val initials = words.take(2).joinToString("") { it.substring(0, 1).uppercase() }
            // The colour index is the name's hash modulo the five colours, and a null name hashes
            // the same as an empty one.
            return ContactAvatarDrawable(initials, COLORS[Math.abs(name.orEmpty().hashCode()) % COLORS.size])
        }
    }
}

/** Builds a [ContactAvatarDrawable] for a name. */
class ContactAvatarDrawableBuilder {
    private var name: String? = null

    fun setName(name: String?): ContactAvatarDrawableBuilder = apply { this.name = name }

    /**
     * Each call makes a new drawable from the name set last; a name never set acts like null.
     */
    fun build(): ContactAvatarDrawable = ContactAvatarDrawable.create(name)
}
