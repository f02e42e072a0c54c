package com.vk.music.sections

import com.dalsaza.lite.data.VKList
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import com.vk.music.engine.MusicTrackModel
import com.vk.music.model.PlayerModel
import com.vk.music.model.PlayerModelImpl
import com.vk.music.model.track.MusicTrackModelImpl
import com.vk.music.stats.MusicStatsRefer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The catalog's sections, paged by offset: reload and refresh ask for the first page, loadNext for the
 * next one while the server's count says there are more. With search set, nothing loads until a
 * query is given.
 */
class MusicSectionsModelImpl(private val requester: MusicSectionsRequester, refer: PlayerRefer,
                             private val search: Boolean, @Suppress("UNUSED_PARAMETER") sectionIndex: Int) : MusicSectionsModel {
    override val statsRefer = MusicStatsRefer(refer)
    override val trackModel: MusicTrackModel = MusicTrackModelImpl()
    override val playerModel: PlayerModel = PlayerModelImpl()
    override var sections: ArrayList<Section>? = null
        private set
    override var errorMessage: String? = null
        private set
    /** The search's text; sections answer it when set. */
    var query: String? = null
    private val listeners = ArrayList<MusicSectionsModel.SectionsListener>()
    private var total = 0
    private var loadedQuery: String? = null
    private var request: Disposable? = null

    /** A failed reload leaves no sections (not the last query's), so the error page shows. */
    override fun reload() = load(0) { list, error ->
        sections = list
        listeners.toList().forEach { if (error == null) it.onLoaded(this) else it.onLoadFailed(this, error) }
    }

    /** A refresh of another query than the loaded one is a new load; a failed refresh keeps the sections, a search's answered one tells onLoaded (the search's states hear it). */
    override fun refresh() = if (query != loadedQuery) reload() else load(0) { list, error ->
        if (error == null) sections = list
        listeners.toList().forEach { if (error != null) it.onRefreshFailed(this, error) else if (search) it.onLoaded(this) else it.onRefreshed(this) }
    }

    override fun loadNext() {
        val loaded = sections ?: return
        if (request == null) load(loaded.size) { list, error ->
            if (list != null) loaded.addAll(list)
            listeners.toList().forEach { if (error == null) it.onLoaded(this) else it.onLoadFailed(this, error) }
        }
    }

    override fun hasMore() = sections.let { it != null && it.size < total }

    private fun load(offset: Int, done: (ArrayList<Section>?, VKApiExecutionException?) -> Unit) {
        if (search && query.isNullOrEmpty()) return
        request?.dispose()
        listeners.toList().forEach { it.onLoadStarted() }
        val asked = query
        request = requester.requestSections(statsRefer, asked, offset).subscribe({ list: VKList<Section> ->
            request = null
            loadedQuery = asked
            total = list.total
            errorMessage = null
            done(ArrayList(list), null)
        }, { e ->
            request = null
            val error = e as? VKApiExecutionException
                    ?: VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.getCatalog", e.message ?: e.toString(), JSONObject())
            errorMessage = error.errorMsg
            done(null, error)
        })
    }

    override fun playTrack(section: Section, track: MusicTrack, autoPlay: Boolean) {
        if (autoPlay || playerModel.currentTrack != track) playerModel.play(track, section.tracks)
    }

    override fun updateSection(section: Section, data: Any) {
        listeners.toList().forEach { it.onSectionUpdated(section, data) }
    }

    override fun addListener(listener: MusicSectionsModel.SectionsListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MusicSectionsModel.SectionsListener) {
        listeners.remove(listener)
    }

    override fun onUserInteraction() {}

    override fun release() {
        request?.dispose()
        request = null
    }
}
