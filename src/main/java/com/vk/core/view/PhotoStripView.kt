package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vk.imageloader.view.VKCircleImageView

/** A row of round photos, each overlapping the one before it by a share of its width. */
class PhotoStripView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var padding = 0
    private var overlapOffset = 1f

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    /** How much of a photo's width the next one leaves visible: 1 no overlap, 0.8 a fifth covered. */
    fun setOverlapOffset(overlapOffset: Float) {
        this.overlapOffset = overlapOffset
    }

    fun setCount(count: Int) {
        while (childCount > count) removeViewAt(childCount - 1)
        while (childCount < count) {
            val size = layoutParams?.height?.takeIf { it > 0 } ?: (32 * resources.displayMetrics.density).toInt()
            val photo = VKCircleImageView(context, null)
            photo.setPadding(padding, padding, padding, padding)
            val params = LayoutParams(size, size)
            if (childCount > 0) {
                params.leftMargin = -(size * (1 - overlapOffset)).toInt()
            }
            addView(photo, params)
        }
    }

    /** Shows the first count photos. */
    fun setImages(urls: List<String>, count: Int) {
        setCount(count)
        for (i in 0 until count) {
            (getChildAt(i) as VKCircleImageView).load(urls[i])
        }
    }

    fun clear() {
        removeAllViews()
    }
}
