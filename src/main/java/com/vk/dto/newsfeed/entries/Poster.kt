package com.vk.dto.newsfeed.entries

/** A post's text shown on a background (a poster): the background's id. */
class Poster(val backgroundId: Int) {
    /** A poster's limits: the longest text and how many posters a user may publish. */
    class Constants(private val maxLength: Int, private val publishLimit: Int) {
        fun getMaxLength(): Int = maxLength

        fun getPublishLimit(): Int = publishLimit
    }
}
