package com.vk.mentions

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText

/**
 * The mentions of a text field: an "@query" before the cursor asks [viewer] for suggestions, a picked profile replaces
 * it with the name over a span of [utils] that sends it as "[id|name]", and an edit inside a mention's name makes it
 * plain text.
 */
class MentionsEditTextHelper(private val editText: EditText, private val viewer: MentionSuggestViewer, private val utils: MentionUtils<*>) {
    var formatter: MentionFormatter = MentionFormatter.DEFAULT
    private var enabled = false
    private var updating = false
    private var suggesting = false
    private val broken = ArrayList<Any>()

    fun isUpdatingText() = updating

    fun setMentionsEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) suggest(-1)
    }

    fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        if (text !is Spanned) return
        text.getSpans(start, start + count, utils.spanClass).filterTo(broken) {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it)
            if (count > 0) spanStart < start + count && spanEnd > start else start in spanStart + 1 until spanEnd
        }
    }

    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (!updating) suggest(start + count)
    }

    fun afterTextChanged(editable: Editable) {
        broken.forEach { editable.removeSpan(it) }
        broken.clear()
    }

    fun onSelectionChanged(position: Int) {
        if (!updating) suggest(position)
    }

    /** The "@query" ending at [position], if one is being typed there. */
    private fun queryAt(position: Int): String? {
        val text = editText.text ?: return null
        if (position < 0 || position > text.length) return null
        val at = text.lastIndexOf('@', position - 1)
        if (at < 0 || (at > 0 && !Character.isWhitespace(text[at - 1]))) return null
        val query = text.substring(at + 1, position)
        return query.takeIf { q -> q.none { Character.isWhitespace(it) } && text.getSpans(at, at + 1, utils.spanClass).isEmpty() }
    }

    private fun suggest(position: Int) {
        val query = if (enabled) queryAt(position) else null
        if (query != null) {
            suggesting = true
            viewer.showMentions(query)
        } else if (suggesting) {
            suggesting = false
            viewer.closeMentions()
        }
    }

    /** Replaces the "@query" before the cursor with [name]; a community's [id] is negative. */
    fun insertMention(id: Int, name: String) {
        val text = editText.text
        val end = editText.selectionEnd.coerceAtLeast(0)
        val start = text.lastIndexOf('@', end - 1).takeIf { it >= 0 } ?: end
        updating = true
        text.replace(start, end, "$name ")
        text.setSpan(utils.createSpan(formatter.format(Math.abs(id), name, id < 0)), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        updating = false
        suggesting = false
    }

    /** The text with each mention in its "[id|name]" form. */
    fun getTextWithMentions(): String {
        val text = SpannableStringBuilder(editText.text)
        text.getSpans(0, text.length, utils.spanClass).sortedByDescending { text.getSpanStart(it) }.forEach {
            text.replace(text.getSpanStart(it), text.getSpanEnd(it), it.getMention())
        }
        return text.toString()
    }
}
