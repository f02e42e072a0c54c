package com.vk.core.ui.themes

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.TypedValue
import android.widget.ImageView
import com.vk.core.util.AppContextHolder

/** Colours of the current theme, and tinting by them. */
object VKThemeHelper {
    /** The colour that the theme attribute names, or the colour resource when the theme has none. */
    private fun color(view: ImageView, colorResId: Int, attrResId: Int): Int {
        val value = TypedValue()
        return if (attrResId != 0 && view.context.theme.resolveAttribute(attrResId, value, true)) {
            value.data
        } else {
            ContextCompat.getColor(view.context, colorResId)
        }
    }

    /** The app's context, whose theme the app's colours come from. */
    @JvmStatic
    fun themedContext(): Context = AppContextHolder.context

    /** The colour that the theme attribute names in the app's theme; 0 when it names none. */
    @JvmStatic
    fun resolveColor(attrResId: Int): Int {
        val value = TypedValue()
        return if (AppContextHolder.context.theme.resolveAttribute(attrResId, value, true)) value.data else 0
    }

    /** Paints the toolbar with the colour that the theme attribute names, when the theme has one. */
    @JvmStatic
    fun applyToolbarTheme(toolbar: android.support.v7.widget.Toolbar, attrResId: Int) {
        val color = resolveColor(attrResId)
        if (color != 0) {
            toolbar.setBackgroundColor(color)
        }
    }

    @JvmStatic
    fun setImageTint(view: ImageView, colorResId: Int, attrResId: Int) {
        view.setColorFilter(color(view, colorResId, attrResId), PorterDuff.Mode.SRC_IN)
    }

    @JvmStatic
    fun setImageTintMode(view: ImageView, colorResId: Int, mode: PorterDuff.Mode) {
        view.setColorFilter(ContextCompat.getColor(view.context, colorResId), mode)
    }

    @JvmStatic
    fun setImageDrawableTint(view: ImageView, drawable: Drawable, colorResId: Int) {
        val tinted = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(tinted, ContextCompat.getColor(view.context, colorResId))
        view.setImageDrawable(tinted)
    }

    /** The app's theme for a screen's views: 0, the activity's own (the app has one theme). */
    fun getTheme(): Int = 0
}
