package com.vk.music.fragment.modernactions

// All values are resource ids; tint colour and content description fall back to the app's defaults.
data class MusicAction(
        val actionId: Int,
        val iconRes: Int,
        val titleRes: Int,
        val tintColorRes: Int = 2131099770,
        val contentDescription: Int = 2131822369
)
