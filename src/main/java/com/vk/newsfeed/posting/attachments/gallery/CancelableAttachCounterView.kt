package com.vk.newsfeed.posting.attachments.gallery

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** How many photos are picked; a tap on it drops the selection. */
class CancelableAttachCounterView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setCount(count: Int) {
        text = count.toString()
    }
}
