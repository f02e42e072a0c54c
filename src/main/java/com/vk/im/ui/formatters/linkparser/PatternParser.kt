package com.vk.im.ui.formatters.linkparser

import android.text.Spannable
import android.text.SpannableStringBuilder
import java.util.regex.Pattern

/**
 * A parser of one pattern: each match that no earlier span covers at its bounds gets the span that
 * [makeSpan] makes of its text, when the text has [marker] (a quick check before the pattern).
 */
abstract class PatternParser(private val pattern: Pattern, private val marker: Char?) : Parser {

    protected abstract fun makeSpan(factory: LinkSpanFactory, match: String): Any?

    override fun applyTo(builder: SpannableStringBuilder, factory: LinkSpanFactory) {
        if (builder.isEmpty()) return
        val matcher = pattern.matcher(builder)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            if (ParserUtils.hasSpanAtBounds(builder, start, end - 1)) continue
            makeSpan(factory, matcher.group())?.let { builder.setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }

    override fun canParse(text: CharSequence): Boolean =
        text.isNotEmpty() && (marker == null || ParserUtils.containsChar(text, marker)) && pattern.matcher(text).find()
}

/** "@id5", "@club5" or "@public5": a mention of a user or a community. */
class ParserMention : PatternParser(Pattern.compile("(?<![\\w@])@(id|club|public)\\d+\\b"), '@') {
    override fun makeSpan(factory: LinkSpanFactory, match: String): Any? = factory.makeMentionSpan(match.substring(1))
}

/** An e-mail address. */
class ParserEmail : PatternParser(Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]{2,}", Pattern.CASE_INSENSITIVE), '@') {
    override fun makeSpan(factory: LinkSpanFactory, match: String): Any? = factory.makeEmailSpan(match)
}

/** A web address, with or without its scheme: a host of at least two labels, then a path without its closing punctuation. */
class ParserUrl : PatternParser(Pattern.compile("\\b(https?://)?([a-z0-9-]+\\.)+[a-z]{2,}(/[^\\s]*[^\\s.,!?;:)]|/)?", Pattern.CASE_INSENSITIVE), '.') {
    override fun makeSpan(factory: LinkSpanFactory, match: String): Any? =
        factory.makeUrlSpan(if (match.contains("://")) match else "http://$match")
}

/** An unbroken number of at least five digits (an account, a code); grouped numbers are left to the phone parser. */
class ParserNumbers : PatternParser(Pattern.compile("(?<![\\w+-])\\d{5,}(?![\\w-])"), null) {
    override fun makeSpan(factory: LinkSpanFactory, match: String): Any? = factory.makeNumbersSpan(match)

    override fun canParse(text: CharSequence): Boolean = ParserUtils.countDigits(text) >= 5 && super.canParse(text)
}
