package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The shadow under an app bar: a plain translucent strip. */
class AppBarShadowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(0x33000000)
    }
}
