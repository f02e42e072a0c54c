package com.vk.search.fragment

import android.content.Context
import com.vk.navigation.Navigator
import com.vk.newsfeed.NewsSearchFragment

/** The discover screen's search: the news search (posts that match the typed text). */
class DiscoverSearchFragment {
    class DiscoverSearchBuilder : Navigator(NewsSearchFragment::class.java) {
        fun prepare() = this

        fun go(context: Context) = open(context)
    }
}
