package com.vk.newsfeed.posting.dto

/** A poster background as the bottom panel offers it. */
class PosterPreviewItem(private val id: Int) {
    fun getId(): Int = id
}
