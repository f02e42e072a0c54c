/*
 * Shows a feed chosen by id, with an optional title, a post to show first and a referrer. All of
 * these are passed in through Builder's arguments and handed to the presenter at creation. The
 * presenter drives the list through showTitle, showEmptyState and showSection. showEmptyState
 * raises the toolbar's elevation to 4dp with an animation, at most once while one is running or
 * the toolbar is already raised.
 */
package com.vk.newsfeed

import android.animation.Animator
import android.animation.ObjectAnimator
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.Post
import com.vk.navigation.Navigator
import com.vk.newsfeed.a.NewsfeedCustomContract
import com.vk.newsfeed.presenters.NewsfeedCustomPresenter

/**
 * A custom feed (its feed id) in pages of 25; a post handed in is shown first, in full. The toolbar
 * takes its shadow once the list scrolls under it.
 */
class NewsfeedCustomFragment : EntriesListFragment<NewsfeedCustomPresenter>(), NewsfeedCustomContract.CustomView {
    /**
     * Non-null from the moment an elevation animation starts; showEmptyState checks it before
     * starting another.
     */
    var currentAnimator: Animator? = null

    /**
     * Fills the fragment's arguments under the companion's keys, which createPresenter reads back.
     */
    class Builder(feedId: String) : Navigator(NewsfeedCustomFragment::class.java) {
        init {
            args.putString(FEED_ID, feedId)
        }

        fun withTitle(title: String?) = apply { args.putString(TITLE, title) }

        fun withPost(post: Post?) = apply { args.putParcelable(POST, post) }

        fun withRef(ref: String) = apply { args.putString(REF, ref) }
    }

    override fun createPresenter(): NewsfeedCustomPresenter {
        // The fragment must be opened with arguments, and FEED_ID must be among them, or creation
        // throws.
        val args = arguments!!
        val title = args.getString(TITLE)
        // Pages of 25 start at offset 0. A missing referrer becomes an empty string.
        return NewsfeedCustomPresenter(this, args.getString(FEED_ID)!!, PAGE_SIZE, 0, title, args.getParcelable(POST), args.getString(REF) ?: "")
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no title passed in, the toolbar shows the generic feed title.
        showTitle(arguments?.getString(TITLE) ?: getString(R.string.newsfeed_open))
    }

    override fun showTitle(title: String) {
        toolbar?.title = title
    }

    override fun showEmptyState() {
        val toolbar = toolbar ?: return
        // Skips when an animation was already started or the toolbar already has elevation, so the
        // shadow is animated once.
        if (currentAnimator != null || toolbar.elevation > 0) {
            return
        }
        currentAnimator = ObjectAnimator.ofFloat(toolbar, "elevation", 0f, Screen.dpFloat(4f)).apply {
            addListener(AnimationEndListener(this@NewsfeedCustomFragment))
            start()
        }
    }

    override fun showSection(section: Int) {
        // The scroll waits until the fragment is resumed. The section number is used directly as
        // the list position.
        runOnResume { paginatedView?.recyclerView?.scrollToPosition(section) }
    }

    companion object {
        private const val FEED_ID = "feed_id"
        private const val TITLE = "title"
        private const val POST = "post"
        private const val REF = "ref"
        private const val PAGE_SIZE = 25
    }
}
