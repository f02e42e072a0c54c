/*
 * Builds a vertical card in code: a full-width picture 120 dp high, then a title and a price below
 * it. Each setter updates one child, and setTitle also sets the title's line limit.
 */
package com.vk.im.ui.views.msg

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.im.engine.models.ImageList
import com.vk.im.ui.views.FrescoImageView

/** A message part with a picture over a title and a price (a market item). */
class MsgPartSnippetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val image = FrescoImageView(context)
    private val title = TextView(context)
    private val price = TextView(context)

    init {
        orientation = VERTICAL
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(120)))
        addView(title)
        addView(price)
    }

    fun setImageList(images: ImageList?) {
        image.setRemoteImage(images)
    }

    fun setTitle(text: CharSequence, maxLines: Int) {
        title.text = text
        // The limit is set on each call, so a reused view does not keep the previous item's limit.
        title.maxLines = maxLines
    }

    fun setPriceText(text: CharSequence) {
        price.text = text
    }
}
