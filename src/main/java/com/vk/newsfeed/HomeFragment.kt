package com.vk.newsfeed

import android.support.v7.widget.Toolbar
import com.dalsaza.lite.R
import com.vk.navigation.Navigator

/** The feed of the moving-discover experiments: the news feed, whose toolbar opens discover (Feed2049.discoverFragmentClass). */
class HomeFragment : NewsfeedFragment() {
    class HomeNavigator : Navigator(HomeFragment::class.java)

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.menu.add(0, R.string.discover_open, 0, R.string.discover_open).setOnMenuItemClickListener {
            Navigator(Feed2049.discoverFragmentClass).open(toolbar.context)
            true
        }
    }
}
