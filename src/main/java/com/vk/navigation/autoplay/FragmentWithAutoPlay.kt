package com.vk.navigation.autoplay

/** A screen whose list plays videos inline. */
interface FragmentWithAutoPlay {
    fun resumeAutoPlay()

    fun pauseAutoPlay()
}
