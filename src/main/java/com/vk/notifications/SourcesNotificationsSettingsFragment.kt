/*
 * Loads the whole list of source users in one request and shows it in a grid whose span count
 * comes from SourcesColumnCounter, with the communities row first. PaginationHelper drives the
 * loading, but there is only one page: loadNext emits nothing, and each result sets hasMore to
 * false. unsubscribe, getPaginatedView and getColumnWidth give other classes the request and the
 * view's state.
 */
package com.vk.notifications

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.vk.api.base.ApiRequest
import com.vk.common.recycler.RecyclerItem
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.dpToPx
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The users whose new posts the user is notified of (notifications.getSources), in as many columns as
 * fit; a long press stops a user's (wall.unsubscribe). A row above opens the communities' notifications.
 */
class SourcesNotificationsSettingsFragment : BaseFragment(), PaginationHelper.PaginationCallback<List<UserProfile>> {
    private class GetSources : ApiRequest<List<UserProfile>>("notifications.getSources") {
        init {
            param("fields", "photo_100")
        }

        override fun parse(r: JSONObject): List<UserProfile> {
            val items = r.getJSONObject("response").optJSONArray("items")
            // A response without items gives an empty list; the !! runs only when items is
            // non-null, because otherwise the range is empty.
            return (0 until (items?.length() ?: 0)).map { UserProfile(items!!.getJSONObject(it)) }
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * Set only while the view exists; onDestroyView nulls it, so getPaginatedView gives null after
     * that.
     */
    private var paginatedView: RecyclerPaginatedView? = null
    private var adapter: SourcesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.notifications_sources)
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        paginatedView = list
        list.setLayoutType(AbstractPaginatedView.LayoutType.GRID).setSpanCountLookup(SourcesColumnCounter(this)).build()
        val adapter = SourcesAdapter(requireActivity(), this)
        this.adapter = adapter
        list.setAdapter(adapter)
        PaginationHelper.createWithStartFrom(this).attachTo(list)
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        paginatedView = null
        super.onDestroyView()
    }

    /**
     * Returns the request's observable without subscribing to it; the caller subscribes and owns
     * the subscription.
     */
    fun unsubscribe(uid: Int): Observable<Boolean> = ResultlessAPIRequest("wall.unsubscribe").param("owner_id", uid).toUiObservable()

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<UserProfile>> = GetSources().toUiObservable()

    /**
     * No page exists past the first, so a next-page request completes with no items.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<List<UserProfile>> = Observable.empty()

    override fun onNewData(observable: Observable<List<UserProfile>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ users ->
            helper.setHasMore(false)
            // The communities row always comes first, then the users in the order the server sent
            // them.
            adapter?.setItems(listOf<RecyclerItem>(SourcesItemHolder.Item()) + users.map { UserSourceItem(it) })
        }, { }))
    }

    companion object {
        @JvmStatic
        fun getPaginatedView(fragment: SourcesNotificationsSettingsFragment) = fragment.paginatedView

        /** The width of a column, in pixels. */
        @JvmStatic
        fun getColumnWidth(fragment: SourcesNotificationsSettingsFragment) = fragment.resources.dpToPx(COLUMN_WIDTH_DP)

        private const val COLUMN_WIDTH_DP = 320f
    }
}
