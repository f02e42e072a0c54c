package com.vk.imageloader

import com.vk.core.util.Screen

/** The sizes that the app loads small images in; pixels for this screen. */
enum class ImageSize(private val dp: Float) {
    SIZE_16DP(16f),
    SIZE_36DP(36f),
    SIZE_48DP(48f),
    /** A sticker's cell in a grid of stickers (`StickerHolder`). */
    SMALL(64f);

    val pixels: Int
        get() = Screen.dp(dp)
}
