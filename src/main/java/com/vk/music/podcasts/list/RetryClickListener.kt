/*
 * Forwards any click to retry() on the podcast list fragment's presenter, and does nothing while
 * that presenter is null.
 */
package com.vk.music.podcasts.list

import android.view.LayoutInflater
import android.view.View

class RetryClickListener(private val fragment: PodcastsListFragment, private val inflater: LayoutInflater) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.presenter as PodcastsListScreenContract.PodcastsListScreen?)?.retry()
    }
}
