package com.vk.music.podcasts.list

import com.dalsaza.lite.data.VKList
import com.vk.dto.music.MusicTrack

/** The podcasts list screen: its presenter (the owner's episodes) and the view it fills. */
interface PodcastsListScreenContract {
    interface PodcastsListScreen {
        val ownerId: Int
        fun retry()
    }

    interface View {
        fun showEpisodes(episodes: VKList<MusicTrack>)
        fun showError(error: Throwable)
    }
}
