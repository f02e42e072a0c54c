package com.vk.attachpicker.widget

import android.content.Context
import android.widget.ImageView

/** An image of the device (a media store uri), cropped to fill its square. */
open class LocalImageView(context: Context) : ImageView(context) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
