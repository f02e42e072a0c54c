/*
 * Shows a notification's attachments as a row of square thumbnails, at most maxCount of them;
 * LinearLayout's default orientation lays them out side by side. setNotification rebuilds the row
 * on every call, and a tap on a thumbnail opens its entity and then calls onAttachmentClick.
 */
package com.vk.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.vk.dto.notifications.NotificationEntity
import com.vk.extensions.onClick
import com.vk.imageloader.ImageSize
import com.vk.imageloader.view.VKImageView

/** A row of a notification's attachments, up to maxCount, each opening on a tap. */
@SuppressLint("ViewConstructor")
class NotificationAttachmentsView(
    context: Context,
    private val itemSize: Int,
    private val spacing: Int,
    private val maxCount: Int,
    private val onAttachmentClick: () -> Unit
) : LinearLayout(context) {

    fun setNotification(attachments: List<NotificationEntity>?) {
        // The previous binding's views are removed first, so binding a recycled row again never
        // stacks thumbnails.
        removeAllViews()
        val shown = attachments.orEmpty().take(maxCount)
        // INVISIBLE rather than GONE, so an empty row still keeps its space in the layout.
        visibility = if (shown.isEmpty()) View.INVISIBLE else View.VISIBLE
        shown.forEachIndexed { index, entity ->
            val image = VKImageView(context)
            val params = LayoutParams(itemSize, itemSize)
            // Only cells after the first get a left gap, so n cells take n*itemSize +
            // (n-1)*spacing: three 36-pixel cells with spacing 4 take 116 pixels.
            if (index > 0) {
                params.leftMargin = spacing
            }
            addView(image, params)
            image.load(NotificationView.resolveImageUrl(entity, ImageSize.SIZE_36DP))
            image.onClick {
                NotificationClickHandler.openEntity(context, entity)
                onAttachmentClick()
            }
        }
    }
}
