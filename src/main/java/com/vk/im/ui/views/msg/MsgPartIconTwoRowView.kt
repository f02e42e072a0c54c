package com.vk.im.ui.views.msg

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A message part of two rows: a title over a subtitle (a link's title and its site). */
class MsgPartIconTwoRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { maxLines = 1 }
    private val subtitle = TextView(context).apply { maxLines = 1 }

    init {
        orientation = VERTICAL
        addView(title)
        addView(subtitle)
    }

    fun setTitleText(text: CharSequence) {
        title.text = text
    }

    fun setSubtitleText(text: CharSequence) {
        subtitle.text = text
    }
}
