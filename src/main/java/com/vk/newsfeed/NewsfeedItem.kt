package com.vk.newsfeed

/** A part of the feed's list that shows itself by the feed's mode (0: the whole feed shows). */
interface NewsfeedItem {
    fun setMode(mode: Int)
}
