/*
 * Declares the text field's presenter, which covers the text, cursor, mention insertion, hints and
 * keyboard. It also declares MentionSpan for spans placed inside that text. getText returns the
 * styled CharSequence, while getRequestText returns a plain String.
 */
package com.vk.newsfeed.posting

import com.vk.mentions.MentionFormatter
import com.vk.mentions.MentionUtils

/** The composer's text field as `PostingPresenter` drives it. */
interface TextPostingContracts {
    interface TextPresenter {
        fun getText(): CharSequence
        fun setText(text: CharSequence)
        fun getRequestText(): String
        fun insertText(text: String)
        /**
         * The mention is built from the id, the display name and whether it names a group.
         */
        fun insertMention(id: Int, name: String, isGroup: Boolean)
        fun needsSpaceBeforeMention(): Boolean
        fun hasText(): Boolean
        fun hasError(): Boolean
        fun getCursorPosition(): Int
        fun setCursorPosition(position: Int)
        fun moveCursorToEnd()
        fun showEmptyHint()
        fun hideEmptyHint()
        fun setVisible(visible: Boolean)
        fun setActive(active: Boolean)
        fun setMentionFormatter(formatter: MentionFormatter)
        fun enableBoardCommentMode()
        /**
         * Nullable: no mention span provider may be set.
         */
        fun getMentionSpansProvider(): MentionUtils<*>?
        fun requestFocus()
        fun showKeyboard()
        fun hideKeyboard()
    }

    /** A mention in the text: a span that knows its "[id|name]" form. */
    interface MentionSpan {
        fun getMention(): String
    }
}
