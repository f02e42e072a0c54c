package com.vk.im.ui.formatters.linkparser

/** The kinds of links that a message's text may hold. */
enum class LinkType {
    MENTION,
    EMAIL,
    URL,
    HASHTAG,
    NUMBERS,
    PHONE
}
