package com.vk.im.ui.formatters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R

/** A service message's text with spans over its parts: the acting member's name and what it tells. */
class MsgServiceSpanFormatter(private val context: Context) {

    /** "<name> renamed the chat to «<title>»", the name under [nameSpans], the title under [titleSpans]. */
    fun formatTitleUpdate(name: String, gender: UserSex, nameSpans: List<Any>, title: String, titleSpans: List<Any>): CharSequence {
        val text = SpannableStringBuilder(context.getString(R.string.vkim_msg_chat_title_update, name, title))
        setSpans(text, text.indexOf(name), name, nameSpans)
        setSpans(text, text.lastIndexOf(title), title, titleSpans)
        return text
    }

    /** "<name> removed the chat photo", the name under [nameSpans]. */
    fun formatAvatarRemove(name: String, nameSpans: List<Any>): CharSequence {
        val text = SpannableStringBuilder(context.getString(R.string.vkim_msg_chat_avatar_remove, name))
        setSpans(text, text.indexOf(name), name, nameSpans)
        return text
    }

    private fun setSpans(text: SpannableStringBuilder, start: Int, part: String, spans: List<Any>) {
        if (start < 0 || part.isEmpty()) return
        spans.forEach { text.setSpan(it, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
