package com.vk.core.ui

import android.graphics.Typeface

/** The app's typefaces. */
object Font {
    /** The medium weight of the system's sans-serif face, for buttons and titles. */
    @JvmStatic
    fun defaultTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    /** The face of screen titles and list headers. */
    @JvmStatic
    fun getTitleTypeface(): Typeface = defaultTypeface()
}
