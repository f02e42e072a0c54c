package com.vk.profile.ui.header

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/** Builds a header's avatar picture: the icon over a background of one colour. */
class ImageBuilder(val header: BaseHeaderView, private val icon: Drawable) {
    private var color = 0
    var drawable: Drawable = icon
        private set

    fun withColor(color: Int) = apply { this.color = color }

    fun build() = apply { drawable = LayerDrawable(arrayOf(ColorDrawable(color), icon)) }
}
