package com.vk.music.engine

/** A screen's model that holds requests or listeners while the screen lives; release drops them. */
interface ActiveModel {
    fun release()
}
