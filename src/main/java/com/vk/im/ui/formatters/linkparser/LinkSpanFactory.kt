package com.vk.im.ui.formatters.linkparser

/** Makes the span of each kind of link; a null span leaves the link unmarked. */
interface LinkSpanFactory {
    /** A mention of a user ("id5") or a community ("club5"). */
    fun makeMentionSpan(link: String): Any?

    fun makeEmailSpan(email: String): Any?

    fun makeUrlSpan(url: String): Any?

    fun makeHashtagSpan(hashtag: String): Any?

    fun makeNumbersSpan(numbers: String): Any?

    fun makePhoneSpan(phone: String): Any?
}
