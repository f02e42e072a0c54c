package com.dalsaza.lite

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan

/** Turns the API's markup of links in a text into links. */
object LinkParser {
    private val mention = Regex("\\[([^\\[\\]|]+)\\|([^\\[\\]]+)]")
    private val url = Regex("https?://[^\\s]+")

    /**
     * "[target|text]" becomes the text, linked to the target (a user or community id, or an
     * address); bare addresses become links to themselves.
     */
    @JvmStatic
    fun parseLinks(text: CharSequence?): CharSequence? {
        text ?: return null
        val out = SpannableStringBuilder()
        var last = 0
        for (match in mention.findAll(text)) {
            appendUrls(out, text.substring(last, match.range.first))
            val start = out.length
            out.append(match.groupValues[2])
            out.setSpan(URLSpan(match.groupValues[1]), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        appendUrls(out, text.substring(last))
        return out
    }

    private fun appendUrls(out: SpannableStringBuilder, text: String) {
        var last = 0
        for (match in url.findAll(text)) {
            out.append(text, last, match.range.first)
            val start = out.length
            out.append(match.value)
            out.setSpan(URLSpan(match.value), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        out.append(text, last, text.length)
    }

    /** "#tag" words become links to the tag's search ("#tag" as the link's target). */
    @JvmStatic
    fun parseSpecialLinks(text: String?): CharSequence? {
        text ?: return null
        val out = SpannableStringBuilder(text)
        for (match in Regex("#\\w+").findAll(text)) {
            out.setSpan(URLSpan(match.value), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return out
    }
}
