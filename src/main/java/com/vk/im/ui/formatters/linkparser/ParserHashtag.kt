/*
 * Finds hashtags, which are word characters with an optional @ suffix, and marks them with spans
 * from a LinkSpanFactory. canParse is a cheap pre-check that first scans for a '#' before running
 * the regex. applyTo spans every match over the builder but skips any match whose ends touch an
 * existing span, so spans from parsers that ran earlier keep priority.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.Spannable
import android.text.SpannableStringBuilder

import java.util.regex.Pattern

/**
 * Parser. Find hashtags in text
 * */
class ParserHashtag : Parser {

    companion object {
        private val hashtagPattern = Pattern.compile(
                "#([\\d\\w]+(?:@[\\d\\w]+)?)",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
    }

    private fun hasHashSymbol(text: CharSequence): Boolean {
        return ParserUtils.containsChar(text, '#')
    }

    private fun matchesHashtag(text: CharSequence): Boolean {
        val matcher = hashtagPattern.matcher(text)
        return matcher.find()
    }

    override fun applyTo(builder: SpannableStringBuilder,
                         factory: LinkSpanFactory) {
        if (builder.isEmpty()) return

        var matcher = hashtagPattern.matcher(builder)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            /** don't override the same spans */
            if (ParserUtils.hasSpanAtBounds(builder, start, end - 1)) continue

            // group() is the whole match, so the factory receives the leading '#' and any @ part,
            // e.g. "#news@club".
            val hashtag = matcher.group()

            val hashtagSpan = factory.makeHashtagSpan(hashtag)
            // When the factory returns null, the match stays unmarked.
            if (hashtagSpan != null) {
                builder.setSpan(hashtagSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun canParse(text: CharSequence): Boolean {
        if (text.isNotEmpty()) {
            if (hasHashSymbol(text)) {
                if (matchesHashtag(text)) {
                    return true
                }
            }
        }
        return false
    }

}
