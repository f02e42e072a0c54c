package com.vk.im.ui.formatters.linkparser

import android.text.SpannableStringBuilder

/** Finds one kind of link in a text and marks each with the factory's span. */
interface Parser {
    fun applyTo(builder: SpannableStringBuilder, factory: LinkSpanFactory)

    /** A quick check whether the text may hold such a link. */
    fun canParse(text: CharSequence): Boolean
}
