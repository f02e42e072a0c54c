package com.vk.newsfeed.posting.viewpresenter.poster

import android.text.TextPaint
import android.text.style.CharacterStyle
import com.vk.newsfeed.posting.TextPostingContracts

/** A mention on a poster: its name drawn in the background's text colour, underlined; it is sent as [mention]. */
class PosterMentionSpan(private val mention: String, private var color: Int) : CharacterStyle(), TextPostingContracts.MentionSpan {
    override fun getMention() = mention

    fun setColor(color: Int) {
        this.color = color
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.color = color or 0xff000000.toInt()
        paint.isUnderlineText = true
    }
}
