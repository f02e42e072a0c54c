package com.vk.newsfeed.posting.viewpresenter.text

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.vk.im.ui.views.RichEditText
import com.vk.mentions.MentionFormatter
import com.vk.mentions.MentionUtils
import com.vk.mentions.MentionsEditTextHelper
import com.vk.newsfeed.posting.TextPostingContracts
import com.vk.newsfeed.posting.PostingPresenter

/**
 * The composer's text field: what is typed goes to the presenter, an "@query" asks it for mentions
 * ([MentionsEditTextHelper]) and a mention shows its name over a span that sends it as "[id|name]". Board
 * comments have no length limit here; other text turns the field
 * to its error when it passes [MAX_LENGTH].
 */
class TextPostingPresenter(private val posting: PostingPresenter, private val editText: EditText) : TextPostingContracts.TextPresenter {
    private var boardCommentMode = false
    private val hint = editText.hint

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = mentions.beforeTextChanged(s, start, count, after)

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = mentions.onTextChanged(s, start, before, count)

            override fun afterTextChanged(s: Editable) {
                mentions.afterTextChanged(s)
                editText.error = if (hasError()) editText.context.getString(com.dalsaza.lite.R.string.posting_text_too_long) else null
                posting.onTextChanged(s)
            }
        })
        (editText as? RichEditText)?.selectionChangedListener = object : RichEditText.OnSelectionChangedListener {
            override fun onSelectionChanged(start: Int, end: Int) {
                if (start == end) mentions.onSelectionChanged(start)
            }
        }
    }

    class Span(private val mention: String) : TextPostingContracts.MentionSpan {
        override fun getMention() = mention
    }

    private val spansProvider = object : MentionUtils<Span> {
        override fun getSpanClass() = Span::class.java

        override fun createSpan(mention: String) = Span(mention)
    }
    private val mentions = MentionsEditTextHelper(editText, posting, spansProvider)

    override fun getText(): CharSequence = editText.text

    override fun setText(text: CharSequence) = editText.setText(text)

    /** The text with each mention in its "[id|name]" form. */
    override fun getRequestText(): String = mentions.getTextWithMentions()

    override fun insertText(text: String) {
        editText.text.replace(editText.selectionStart.coerceAtLeast(0), editText.selectionEnd.coerceAtLeast(0), text)
    }

    /** Replaces the "@query" before the cursor with the name, marked with its mention. */
    override fun insertMention(id: Int, name: String, isGroup: Boolean) = mentions.insertMention(if (isGroup) -id else id, name)

    /** "@" right after a letter would not start a mention. */
    override fun needsSpaceBeforeMention(): Boolean {
        val position = editText.selectionStart
        return position > 0 && !Character.isWhitespace(editText.text[position - 1])
    }

    override fun hasText() = editText.text.isNotBlank()

    override fun hasError() = !boardCommentMode && editText.text.length > MAX_LENGTH

    override fun getCursorPosition() = editText.selectionStart

    override fun setCursorPosition(position: Int) = editText.setSelection(position.coerceIn(0, editText.text.length))

    override fun moveCursorToEnd() = editText.setSelection(editText.text.length)

    override fun showEmptyHint() {
        editText.hint = hint
    }

    override fun hideEmptyHint() {
        editText.hint = null
    }

    override fun setVisible(visible: Boolean) {
        editText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setActive(active: Boolean) {
        editText.isEnabled = active
        mentions.setMentionsEnabled(active)
    }

    override fun setMentionFormatter(formatter: MentionFormatter) {
        mentions.formatter = formatter
    }

    override fun enableBoardCommentMode() {
        boardCommentMode = true
    }

    override fun getMentionSpansProvider(): MentionUtils<Span> = spansProvider

    override fun requestFocus() {
        editText.requestFocus()
    }

    private fun inputMethods() = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    override fun showKeyboard() {
        inputMethods().showSoftInput(editText, 0)
    }

    override fun hideKeyboard() {
        inputMethods().hideSoftInputFromWindow(editText.windowToken, 0)
    }

    companion object {
        /** As the presenter's limit on the text it publishes. */
        const val MAX_LENGTH = 16384
    }
}
