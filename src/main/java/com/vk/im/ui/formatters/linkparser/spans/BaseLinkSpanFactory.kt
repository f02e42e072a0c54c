package com.vk.im.ui.formatters.linkparser.spans

import android.text.style.ClickableSpan
import android.view.View
import com.vk.im.ui.formatters.linkparser.LinkSpanFactory
import com.vk.im.ui.formatters.linkparser.LinkType

/** A link found in a text: its kind and what it points at; a tap hands it to the listener. */
class LinkSpan(val type: LinkType, val link: String, private val listener: ((LinkSpan) -> Unit)?) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener?.invoke(this)
    }
}

/** Marks every kind of link with a [LinkSpan] that reports its taps to [listener]. */
open class BaseLinkSpanFactory @JvmOverloads constructor(private val listener: ((LinkSpan) -> Unit)? = null) : LinkSpanFactory {
    override fun makeMentionSpan(link: String): Any? = LinkSpan(LinkType.MENTION, link, listener)

    override fun makeEmailSpan(email: String): Any? = LinkSpan(LinkType.EMAIL, email, listener)

    override fun makeUrlSpan(url: String): Any? = LinkSpan(LinkType.URL, url, listener)

    override fun makeHashtagSpan(hashtag: String): Any? = LinkSpan(LinkType.HASHTAG, hashtag, listener)

    override fun makeNumbersSpan(numbers: String): Any? = LinkSpan(LinkType.NUMBERS, numbers, listener)

    override fun makePhoneSpan(phone: String): Any? = LinkSpan(LinkType.PHONE, phone, listener)
}
