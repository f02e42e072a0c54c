/*
 * Finds phone-number-like digit runs and marks them with phone spans from a LinkSpanFactory.
 * canParse rejects text with fewer than ten ASCII digits before it tries the regex. applyTo then
 * spans each match that does not touch an existing span.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.Spannable
import android.text.SpannableStringBuilder

import java.util.regex.Pattern

/**
 * Parser. Find phone numbers in text
 * */
class ParserPhone : Parser {

    companion object {
        /**
         * The pattern reads: an optional '+', one to three digits, an optional dash, space or '(',
         * three to five digits, an optional dash, space or ')', then four to nine digits, spaces
         * or dashes ending in a digit. For example, "+7 (912) 345-67-89" matches whole.
         */
        private val phonePattern = Pattern.compile(
                "\\+?\\d{1,3}(-|\\s|(\\s?\\())?\\d{3,5}(-|\\s|(\\)\\s?))?[\\d\\s-]{4,9}\\d",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
    }

    private fun hasEnoughDigits(text: CharSequence): Boolean {
        return ParserUtils.countDigits(text) >= 10
    }

    private fun matchesPhone(text: CharSequence): Boolean {
        val matcher = phonePattern.matcher(text)
        return matcher.find()
    }

    override fun applyTo(builder: SpannableStringBuilder,
                         factory: LinkSpanFactory) {
        val parser = phonePattern.matcher(builder)

        while (parser.find()) {
            val start = parser.start()
            val end = parser.end()
            /** don't override the same spans */
            if (ParserUtils.hasSpanAtBounds(builder, start, end - 1)) continue

            val match = parser.group()
            val phoneSpan = factory.makePhoneSpan(match)
            if (phoneSpan != null) {
                builder.setSpan(phoneSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun canParse(text: CharSequence): Boolean {
        if (text.isNotEmpty()) {
            if (hasEnoughDigits(text)) {
                if (matchesPhone(text)) {
                    return true
                }
            }
        }
        return false
    }

}
