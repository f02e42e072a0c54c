package com.vk.music.sections

import com.dalsaza.lite.data.VKList
import com.vk.dto.music.Section
import com.vk.music.stats.MusicStatsRefer
import io.reactivex.Observable

/** Asks the server for a page of sections, from offset, for a screen (refer) or a search (query). */
interface MusicSectionsRequester {
    fun requestSections(refer: MusicStatsRefer, query: String?, offset: Int): Observable<VKList<Section>>
}
