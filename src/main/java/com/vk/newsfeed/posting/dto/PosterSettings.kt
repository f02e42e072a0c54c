package com.vk.newsfeed.posting.dto

import com.vk.dto.newsfeed.entries.Poster

/** The poster backgrounds that the user may pick and their limits. */
class PosterSettings(private val previews: List<PosterPreviewItem>, private val constants: Poster.Constants) {
    fun getPreviews(): List<PosterPreviewItem> = previews

    fun getConstants(): Poster.Constants = constants
}
