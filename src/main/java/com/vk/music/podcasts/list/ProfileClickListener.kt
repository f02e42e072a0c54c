/*
 * Opens the profile for the podcast list presenter's ownerId when a view is clicked, and does
 * nothing while the fragment's presenter is null.
 */
package com.vk.music.podcasts.list

import android.view.LayoutInflater
import android.view.View
import com.vk.profile.ui.BaseProfileFragment

class ProfileClickListener(private val fragment: PodcastsListFragment, private val inflater: LayoutInflater) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.presenter as PodcastsListScreenContract.PodcastsListScreen?)?.run {
            BaseProfileFragment.Builder(ownerId).open(view.context)
        }
    }
}
