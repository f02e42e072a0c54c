/*
 * Static text helpers for the link parsers: ASCII digit counting for the phone pre-check,
 * single-character and substring searches, and a test that keeps a new match from landing on text
 * already covered by a span. Every helper returns zero or false for empty input.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.Spannable

/**
 * Helpful utils for parsing.
 * */
class ParserUtils private constructor() {
    companion object {
        fun countDigits(text: CharSequence): Int {
            if (text.isEmpty()) {
                return 0
            }
            var result = 0
            for (i in 0 until text.length) {
                // Only ASCII '0' to '9' are counted.
                if (text[i] in '0'..'9') {
                    ++result
                }
            }
            return result
        }

        /** Check for existing spans at some string bounds
         * just to avoid nested spans
         * */
        fun hasSpanAtBounds(text: Spannable,
                            check0: Int,
                            check1: Int): Boolean {
            if (text.isEmpty()) {
                return false
            }

            // Every span in the whole text is fetched, not only those near the checked positions.
            val spans = text.getSpans(
                    0,
                    text.length,
                    Any::class.java
            )

            /** check all spans in the text */
            for (i in spans.indices) {

                val span = spans[i]

                val start = text.getSpanStart(span)
                // End is made inclusive, matching callers that pass their match end minus one as
                // check1.
                val end = text.getSpanEnd(span) - 1

                /** check if any span exists at [check0] and [check1] */
                val isSpanAtBounds =
                        (start <= check0 && end >= check0) || (start <= check1 && end >= check1)

                // Only the two endpoints are tested against each span. For example, a span
                // covering 5..7 checked against check0 = 2 and check1 = 9 gives false.
                if (isSpanAtBounds) {
                    return true
                }
            }
            return false
        }

        fun containsChar(text: CharSequence,
                         char: Char): Boolean {
            if (text.isEmpty()) {
                return false
            }

            for (i in 0 until text.length) {
                if (text[i] == char) {
                    return true
                }
            }
            return false
        }


        fun containsSubstring(
                text: CharSequence,
                substr: CharSequence
        ): Boolean {
            if (text.isEmpty()) {
                return false
            }
            if (substr.isEmpty() || substr.length > text.length) {
                return false
            }

            // This is the last index where a match can still begin; for text length 10 and substr
            // length 3 it is 7.
            val textLenWithoutEndSubstr = text.length - substr.length

            val charForStart = substr[0]

            var i = 0
            while (i <= textLenWithoutEndSubstr) {
                // skip characters in string which definitely can not be the begin of the substring.
                if (text[i] != charForStart) {
                    // Moves i to the next occurrence of the first substring character, or past the
                    // last possible start index.
                    while (++i <= textLenWithoutEndSubstr && text[i] != charForStart) {
                    }
                }

                // the first character was found, compare the rest of the substring
                if (i <= textLenWithoutEndSubstr) {
                    var j = i + 1
                    // end is the exclusive index after the candidate match, i + substr.length; j
                    // walks the text while k walks substr from index 1.
                    val end = j + substr.length - 1
                    var k = 1
                    while (j < end && text[j] == substr[k]) {
                        j++
                        k++
                    }

                    // When j reaches end, every character has matched. For example, searching
                    // "abcd" for "bc": at i = 1, j goes from 2 to 3, which equals end, so the
                    // result is true.
                    if (j == end) {
                        return true
                    }
                }
                // After a mismatch, the search resumes at the next start position.
                i++
            }
            return false
        }

    }
}
