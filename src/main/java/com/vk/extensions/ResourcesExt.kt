package com.vk.extensions

import android.content.res.Resources

/** Density-independent pixels in this screen's pixels. */
fun Resources.dpToPx(dp: Float): Int = Math.round(dp * displayMetrics.density)
