/*
 * Menu handler that opens the profile of the owner of the current podcast page's track, read
 * through the fragment's presenter. It does nothing when the presenter, page or track is null.
 */
package com.vk.music.podcasts.single

import android.view.LayoutInflater
import android.view.MenuItem
import com.vk.profile.ui.BaseProfileFragment

class MenuProfileClickListener(private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        (fragment.presenter as PodcastScreenContract.PodcastScreen?)?.run {
            val page = podcastPage
            if (page != null) {
                val audio = page.track
                if (audio != null) {
                   BaseProfileFragment.Builder(audio.ownerId)
                           .open(fragment.requireContext())
                }
            }
        }
        // The click counts as consumed in every case.
        return true
    }
}
