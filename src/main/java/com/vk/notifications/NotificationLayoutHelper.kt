package com.vk.notifications

import android.content.res.Resources
import com.dalsaza.lite.R

/**
 * Stacks the blocks of a notification's cell from the top padding down: lines of text follow one
 * another, the description, the attachments and the rows of chips keep a gap; finish adds the
 * bottom padding.
 */
class NotificationLayoutHelper(resources: Resources) {
    private val padding = resources.getDimensionPixelSize(R.dimen.notification_vertical_padding)
    private val gap = resources.getDimensionPixelSize(R.dimen.notification_text_top_margin)
    private var bottom = 0
    private var placed = 0

    fun reset() {
        bottom = padding
        placed = 0
    }

    private fun place(height: Int, spacing: Int): Int {
        val top = if (placed == 0) bottom else bottom + spacing
        bottom = top + height
        placed++
        return top
    }

    fun placeText(height: Int) = place(height, 0)

    fun placeDescription(height: Int) = place(height, gap)

    fun placeAttachments(height: Int) = place(height, gap * 2)

    fun placeRow(height: Int) = place(height, gap * 2)

    fun currentBottom() = bottom

    fun finish() {
        bottom += padding
    }
}
