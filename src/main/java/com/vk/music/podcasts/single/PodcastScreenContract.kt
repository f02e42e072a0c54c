package com.vk.music.podcasts.single

import com.vk.dto.music.MusicTrack

/** A podcast's page: its presenter (the episode and its owner's episodes) and the view it fills. */
interface PodcastScreenContract {
    interface PodcastScreen {
        val ownerId: Int
        val trackId: Int
        val podcastPage: PodcastPage?
        fun playTrack(track: MusicTrack, tracks: List<MusicTrack>)
        fun openTrack(track: MusicTrack, fragment: PodcastPageFragment)
    }

    interface View {
        fun showPage(page: PodcastPage)
        fun showError(error: Throwable)
    }
}

/** The page's episode (null when the owner has no such episode) and the owner's episodes. */
class PodcastPage(val track: MusicTrack?, val episodes: List<MusicTrack>)
