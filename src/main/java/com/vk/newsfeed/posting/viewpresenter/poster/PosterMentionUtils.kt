package com.vk.newsfeed.posting.viewpresenter.poster

import com.vk.mentions.MentionUtils
import com.vk.newsfeed.posting.PosterView

/** The poster's mention spans, in the current background's text colour. */
class PosterMentionUtils(private val presenter: PosterView) : MentionUtils<PosterMentionSpan> {
    override fun getSpanClass() = PosterMentionSpan::class.java

    override fun createSpan(mention: String) = PosterMentionSpan(mention, presenter.getView().cursorHint)
}
