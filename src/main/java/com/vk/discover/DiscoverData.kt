package com.vk.discover

import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.base.ApiRequest
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.newsfeed.Feed2049
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The discover blocks: pages from the API's discover.get (by start_from), and the ones loaded so far
 * kept in memory, which the screen saves and reloads.
 */
object DiscoverData {
    private var cache: DiscoverItemsContainer? = null

    class DiscoverGet(startFrom: String?, intent: DiscoverIntent?) : ApiRequest<DiscoverItemsResponse>("discover.get") {
        init {
            param("count", 20)
            param("extended", 1)
            param("fields", "photo_100")
            if (startFrom != null) param("start_from", startFrom)
            if (intent != null) param("intent", intent.value)
        }

        override fun parse(r: JSONObject): DiscoverItemsResponse {
            val response = r.getJSONObject("response")
            val owners = NewsfeedGet.parseOwners(response)
            val array = response.optJSONArray("items")
            val items = (0 until (array?.length() ?: 0))
                .mapNotNull { DiscoverItem.parse(array!!.getJSONObject(it), owners) }
                // The moving-discover experiments leave out the blocks that their home screen shows.
                .filter { !Feed2049.isNotDefault || Feed2049.isTemplateAllowed(it.template) }
            return DiscoverItemsResponse(items, NewsfeedGet.parseNextFrom(response))
        }
    }

    /** The first page: the saved blocks while they are fresh (not on a pull to refresh), else the server's. */
    fun loadFirstPage(isPullToRefresh: Boolean, intent: DiscoverIntent): Observable<DiscoverItemsResponse> {
        val cached = cache
        val fresh = cached != null && System.currentTimeMillis() - cached.state.loadTime <= VKAccountManager.getCurrent().discoverCacheTtl
        if (!isPullToRefresh && fresh && cached!!.items.isNotEmpty()) {
            return Observable.just(DiscoverItemsResponse(cached.items.toList(), cached.nextFrom, cached.state.loadTime))
        }
        return DiscoverGet(null, intent).toUiObservable()
    }

    fun loadNextPage(from: String, intent: DiscoverIntent?): Observable<DiscoverItemsResponse> =
        DiscoverGet(from, intent).toUiObservable()

    /** The saved blocks, with the last opened one (empty when nothing is saved). */
    fun loadCached(): Observable<DiscoverItemsContainer> =
        Observable.fromCallable { cache?.copy() ?: DiscoverItemsContainer() }

    fun save(container: DiscoverItemsContainer) {
        cache = container.copy()
    }

    fun clearCache() {
        cache = null
    }
}
