package com.vk.dto.newsfeed.entries

/** A post's text shown on a background (a poster): the background's id, the text's colour ([postfix], RGB) and picture. */
class Poster(val id: Int, val postfix: Int = 0, val height: Int = 0, val width: Int = 0, val url: String? = null) {
    /** A poster's limits: the longest text and how many posters a user may publish. */
    class Constants(private val maxLength: Int, private val publishLimit: Int) {
        fun getMaxLength(): Int = maxLength

        fun getPublishLimit(): Int = publishLimit
    }
}
