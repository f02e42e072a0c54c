package com.vk.im.engine.models.attaches

/** The kinds of attaches that a dialog's attach history lists; value is the API's media type. */
enum class MediaType(val value: String) {
    PHOTO("photo"),
    VIDEO("video"),
    AUDIO("audio"),
    DOC("doc"),
    LINK("link")
}
