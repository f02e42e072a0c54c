package com.vk.im.ui.utils.mentions

import android.text.Editable
import android.text.TextWatcher
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.ui.views.RichEditText

/**
 * Follows the write bar's text: a word at the cursor that starts with "@" asks the supplier for
 * suggestions of its rest; leaving it hides them. A chosen member replaces the word with its
 * mention ("@id5" for a user, "@club5" for a community) and a space.
 */
class MentionsManager(private val editText: RichEditText, private val supplier: MentionSuggestionsSupplier) {

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) = update()
        })
        editText.selectionChangedListener = object : RichEditText.OnSelectionChangedListener {
            override fun onSelectionChanged(start: Int, end: Int) = update()
        }
    }

    private fun update() {
        val query = findQuery(editText.text, editText.selectionEnd)
        if (query == null || !supplier.onQueryChanged(query.toString())) {
            if (supplier.isMentionsVisible()) supplier.onSuggestionsHidden()
        }
    }

    fun insertMention(member: Member) {
        val text = editText.text
        val cursor = editText.selectionEnd
        val start = findMentionStart(text, cursor)
        val mention = (if (member.type == MemberType.GROUP) "@club" else "@id") + member.id + " "
        if (start < 0) text.insert(Math.max(cursor, 0), mention) else text.replace(start, cursor, mention)
    }

    companion object {
        /** Where the "@" of the word that ends at the cursor stands, or -1 when that word is no mention. */
        @JvmStatic
        fun findMentionStart(text: CharSequence, cursor: Int): Int {
            if (cursor < 0 || cursor > text.length) return -1
            var i = cursor - 1
            while (i >= 0 && !Character.isWhitespace(text[i])) {
                if (text[i] == '@') return if (i == 0 || Character.isWhitespace(text[i - 1])) i else -1
                i--
            }
            return -1
        }

        /** The text after the "@" of the word that ends at the cursor, or null when that word is no mention. */
        @JvmStatic
        fun findQuery(text: CharSequence, cursor: Int): CharSequence? {
            val start = findMentionStart(text, cursor)
            return if (start < 0) null else text.subSequence(start + 1, cursor)
        }
    }
}
