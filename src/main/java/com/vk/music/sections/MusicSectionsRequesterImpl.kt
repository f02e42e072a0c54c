/*
 * Fetches one page of catalog sections for a stats source, offset and optional query by building a
 * catalog request and returning its toUiObservable stream.
 */
package com.vk.music.sections

import com.vk.api.audio.AudioGetCatalog
import com.vk.dto.music.Section
import com.vk.music.stats.MusicStatsRefer
import com.dalsaza.lite.data.VKList

import io.reactivex.Observable

class MusicSectionsRequesterImpl : MusicSectionsRequester {

    override fun requestSections(refer: MusicStatsRefer, query: String?, offset: Int): Observable<VKList<Section>> {
        return AudioGetCatalog.Builder(refer.source)
            .setOffset(offset)
            .setQuery(query)
            .build()
            .toUiObservable()
    }

}
