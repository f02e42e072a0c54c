/*
 * Describes the source of catalog sections that the sections container shows. Load, refresh and
 * paging requests go in, and their results come back through SectionsListener callbacks.
 */
package com.vk.music.sections

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Section
import com.vk.music.stats.MusicStatsRefer
import com.vk.music.engine.ActiveModel
import com.vk.music.engine.MusicTrackModel
import com.vk.music.model.PlayerModel

import java.util.ArrayList

interface MusicSectionsModel : ActiveModel {

    val errorMessage: String?

    val statsRefer: MusicStatsRefer
    val trackModel: MusicTrackModel
    val playerModel: PlayerModel
    /**
     * The container reads null as nothing loaded yet and, from that, chooses between the error
     * page and a reload.
     */
    val sections: ArrayList<Section>?

    fun playTrack(section: Section, track: MusicTrack, autoPlay: Boolean)
    fun updateSection(section: Section, data: Any)

    fun addListener(listener: SectionsListener)
    fun removeListener(listener: SectionsListener)

    fun reload()
    fun refresh()
    fun loadNext()
    fun hasMore(): Boolean

    fun onUserInteraction()

    /**
     * Load and refresh results come through separate callbacks; onLoadStarted and onSectionUpdated
     * do nothing by default.
     */
    interface SectionsListener {
        fun onLoadStarted() {}
        fun onLoaded(model: MusicSectionsModel)
        fun onLoadFailed(model: MusicSectionsModel, error: VKApiExecutionException)
        fun onRefreshed(model: MusicSectionsModel)
        fun onRefreshFailed(model: MusicSectionsModel, error: VKApiExecutionException)

        fun onSectionUpdated(section: Section, data: Any) {}
    }
}
