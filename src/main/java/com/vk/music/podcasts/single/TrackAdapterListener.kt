/*
 * Click callback for podcast page tracks. A track whose ownerId and id match the presenter's
 * ownerId and trackId is played together with the fragment's track list. Any other track is opened
 * through the presenter.
 */
package com.vk.music.podcasts.single

import android.view.View
import com.vk.dto.music.MusicTrack

class TrackAdapterListener(private val fragment: PodcastPageFragment) : (View, MusicTrack) -> Unit {
    override fun invoke(view: View, musicTrack: MusicTrack) {
        onTrackClick(view, musicTrack)
    }

    private fun onTrackClick(view: View, item: MusicTrack) {
        // The !! calls throw when the presenter is null instead of ignoring the click.
        if (item.ownerId == (fragment.presenter as PodcastScreenContract.PodcastScreen?)!!.ownerId &&
                item.id == (fragment.presenter as PodcastScreenContract.PodcastScreen?)!!.trackId){
            (fragment.presenter as PodcastScreenContract.PodcastScreen?)?.run { playTrack(item, fragment.tracks) }
        } else (fragment.presenter as PodcastScreenContract.PodcastScreen?)?.run { openTrack(item, fragment) }
    }
}
