package com.vk.newsfeed.posting.dto

/** A poster background: its picture ([url], [width] x [height]), the text's colour on it ([postfix], RGB) and its preview. */
class PosterBackground(val id: Int, val postfix: Int, val height: Int, val preview: String?, val width: Int, val url: String?) {
    /** Null for a background without a preview, which the panel doesn't offer. */
    fun toPreviewItem(): PosterPreviewItem? = preview?.let { PosterPreviewItem(id, it) }
}

/** A category of poster backgrounds, shown under its title. */
class PosterConfigCategory(val id: String, val title: String, val backgrounds: List<PosterBackground>)
