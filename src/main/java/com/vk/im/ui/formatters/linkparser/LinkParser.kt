package com.vk.im.ui.formatters.linkparser

import android.text.SpannableStringBuilder

import com.vk.core.extensions.retainKeys
import com.vk.im.ui.formatters.linkparser.spans.BaseLinkSpanFactory

/**
 *
 * @param linkTypes the type objects for list of the parsing
 * @param spanFactory the factory for creation spans in the string
 * */
class LinkParser @JvmOverloads constructor(
        linkTypes: Collection<LinkType> = LinkType.values().toList(),
        private val spanFactory: LinkSpanFactory = BaseLinkSpanFactory()
) {

    private companion object {
        /**
         * Insertion order here is the order parsers run in applyParsers and are asked in hasLinks.
         */
        private val defaultParsers = linkedMapOf<LinkType, Parser>()
                .apply {
                    put(LinkType.MENTION, ParserMention())
                    put(LinkType.EMAIL, ParserEmail())
                    put(LinkType.URL, ParserUrl())
                    put(LinkType.HASHTAG, ParserHashtag())
                    put(LinkType.NUMBERS, ParserNumbers())
                    put(LinkType.PHONE, ParserPhone())
                }
    }

    /** Every [Parser] can create it's own spans for one plain text */
    private val parsers: LinkedHashMap<LinkType, Parser> = linkedMapOf<LinkType, Parser>().apply {
        // The defaults are copied first so entries keep the default order, whatever order
        // linkTypes has.
        putAll(defaultParsers)
        retainKeys(linkTypes)
    }

    /** max span text length for truncation */
    private var maxSpanLength: Int = 40

    /**
     * The builder is changed in place and the same instance is returned.
     */
    private fun applyParsers(builder: SpannableStringBuilder): SpannableStringBuilder {
        for ((_, parser) in parsers.entries) {
            parser.applyTo(builder, spanFactory)
        }

        /** all spans from text */
        val spans = builder.getSpans(0, builder.length - 1, Any::class.java)
        /** reduce span text length */
        truncateSpans(builder, maxLength = maxSpanLength, spans = spans)

        return builder
    }

    private fun truncateSpans(builder: SpannableStringBuilder, maxLength: Int, spans: Array<Any>) {
        spans.forEach { span ->

            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)
            /** delta from span text */
            val delta = end - start

            // Only spans longer than maxLength are cut; with 40, a 55-char span becomes 40 chars
            // plus "…", 41 in all.
            if (delta > maxLength) {

                val flags = builder.getSpanFlags(span)
                /** text from span */
                val plainText = builder.subSequence(start, end)
                val newText = "${plainText.subSequence(0, maxLength)}…"
                builder.replace(start, end, newText)
                // The span is removed and set again over the shortened text with its original
                // flags.
                builder.removeSpan(span)

                val length = newText.length
                builder.setSpan(span, start, start + length, flags)

            }
        }
    }

    /** Quick check whether [text] may contain links
     * @return true if parameter [text] has at least one link, otherwise false
     * */
    fun hasLinks(text: CharSequence): Boolean {
        // Empty text has no links, so no parser is asked.
        if (text.isNotEmpty()) {
            for ((_, parser) in parsers.entries) {
                if (parser.canParse(text)) {
                    return true
                }
            }
        }
        return false
    }

    /** Parse [text] to [CharSequence]
     * @return parsed text
     * */
    fun parse(text: CharSequence): CharSequence {
        // Text with no link is returned as the same instance, without a SpannableStringBuilder
        // copy.
        return if (hasLinks(text)) {
            val builder = SpannableStringBuilder(text)
            applyParsers(builder)
        } else {
            text
        }
    }

}
