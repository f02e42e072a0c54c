package com.vk.fave

/** The bookmarks ("faves") of the signed-in user, as far as the feed's menu asks. */
object FaveController {
    /** Bookmarks are available to a signed-in user; the app has them on. */
    @JvmStatic
    fun isEnabled(): Boolean = true
}
