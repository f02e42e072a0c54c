package com.vk.navigation

/** A screen that scrolls its content back to the top; true when it handled the call. */
interface ScrolledToTop {
    fun scrollToTop(): Boolean
}
