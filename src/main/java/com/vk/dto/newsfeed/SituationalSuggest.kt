package com.vk.dto.newsfeed

/** A suggestion that the posting screen offers for the user's situation. */
class SituationalSuggest {
    /** Its picture: the url, and whether it shows in a circle. */
    class SituationalImage(val url: String?, val isRounded: Boolean)
}
