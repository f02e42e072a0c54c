package com.vk.newsfeed.a

/** The custom feed's screen: its view and the referrer it sends with its requests. */
interface NewsfeedCustomContract {
    interface CustomView : com.vk.newsfeed.a.CustomView

    interface ReferProvider {
        val referer: String
        val referSource: String
    }
}
