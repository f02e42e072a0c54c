package com.vk.lists

/** Hears which row of a paged list is about to scroll into view, to fetch what it shows ahead. */
interface PreloadCallback {
    fun onPreload(number: Int)
}
