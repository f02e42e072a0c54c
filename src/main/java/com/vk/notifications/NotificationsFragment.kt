/*
 * Loads the user's notifications page by page through PaginationHelper and shows them with a
 * HeaderAdapter whose header marks the run of items newer than the server's lastViewed. A reload
 * clears the list and recomputes that run (firstIndex..lastIndex); later pages only append to it.
 * Rows leave in two ways: a bus event whose matcher picks them, or a successful hide from the
 * long-press menu. Both go through onHidden, which shifts the header's run to match. All
 * subscriptions share one CompositeDisposable, which is cleared in onDestroyView.
 */
package com.vk.notifications

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.vk.api.notifications.NotificationsGet
import com.vk.api.notifications.NotificationsHide
import com.vk.common.widget.HeaderHolder
import com.vk.core.fragments.BaseFragment
import com.vk.dto.notifications.NotificationsGetResponse
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem
import com.vk.lists.HeaderAdapter
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.p.RxBus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The user's notifications, page by page, the new ones under a header with their count; a long
 * press offers to hide one.
 */
class NotificationsFragment : BaseFragment(), NotificationsContainer, PaginationHelper.PaginationCallback<NotificationsGetResponse> {
    private val adapter = Adapter(this)
    private val header = object : NotificationsHeaderAdapter(null, null) {
        // The header sits above the one item whose position equals firstIndex; indexOf compares by
        // equality, so it finds the first equal item.
        override fun hasHeader(item: NotificationsResponseItem) = firstIndex != null && adapter.items.indexOf(item) == firstIndex

        override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: NotificationsResponseItem) {
            (holder as HeaderHolder).bind((lastIndex ?: 0) - (firstIndex ?: 0) + 1)
        }
    }
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.notifications_open)
        toolbar.menu.add(0, R.string.notifications_sources, 0, R.string.notifications_sources).setOnMenuItemClickListener {
            Navigator(SourcesNotificationsSettingsFragment::class.java).open(toolbar.context)
            true
        }
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        list.setAdapter(HeaderAdapter(adapter, header))
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).attachTo(list)
        disposables.add(RxBus.instance.observe().filter(NotificationsFragmentPredicate).subscribe { event ->
            val matcher = (event as NotificationsEvent).matcher
            // Indices are visited from last to first, so removing one row never shifts an index
            // still waiting to be visited.
            adapter.items.indices.reversed().filter { matcher(adapter.items[it]) }.forEach(::onHidden)
        })
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NotificationsGetResponse> =
        NotificationsGet(null, helper.pageSize, 0, true, null).toUiObservable()

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<NotificationsGetResponse> =
        NotificationsGet(nextFrom, helper.pageSize, 0, false, null).toUiObservable()

    override fun onNewData(observable: Observable<NotificationsGetResponse>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ response ->
            if (isReload) {
                adapter.clear()
                // An item is new when its notification's date is later than response.lastViewed; a
                // missing notification counts as date 0.
                val isNew = { item: NotificationsResponseItem -> (item.notification?.date ?: 0) > response.lastViewed }
                // With nothing new, indexOfFirst and indexOfLast give -1 and takeIf turns that
                // into null, which hides the header. After clear() these indices of the page are
                // also the adapter's positions.
                header.firstIndex = response.items.indexOfFirst(isNew).takeIf { it >= 0 }
                header.lastIndex = response.items.indexOfLast(isNew).takeIf { it >= 0 }
            }
            response.items.forEach { NotificationView.preloadImages(it.notification) }
            adapter.addItems(response.items)
            // The server's nextFrom becomes the cursor of the next loadNext call.
            helper.setNextFrom(response.nextFrom)
        }, { }))
    }

    override fun onNotificationLongClick(view: NotificationView): Boolean {
        // A view with no item leaves the press untaken by returning false.
        val item = view.getItem() ?: return false
        val menu = PopupMenu(view.context, view)
        menu.menu.add(R.string.notifications_hide).setOnMenuItemClickListener {
            disposables.add(NotificationsHide(item.hideQuery).toUiObservable().subscribe({ hidden ->
                if (hidden) {
                    // Matches by identity against the pressed item; if that row is already gone,
                    // indexOfFirst gives -1 and onHidden does nothing.
                    onHidden(adapter.items.indexOfFirst { it.notification === item })
                }
            }, ErrorToastConsumer))
            true
        }
        menu.show()
        return true
    }

    /** Takes the hidden row out, the header's range of new ones shrinking with it. */
    private fun onHidden(index: Int) {
        // -1 means the row is no longer in the list.
        if (index < 0) {
            return
        }
        val first = header.firstIndex
        val last = header.lastIndex
        // Removing a row after lastIndex leaves the run where it is, so only a removal at or
        // before lastIndex changes it.
        if (first != null && last != null && index <= last) {
            // With a run of 2..5: removing 1 gives 1..4, and removing 3 gives 2..4. Removing the
            // only new row of a run 4..4 clears both ends and hides the header.
            header.firstIndex = if (first == last && index == first) null else if (index < first) first - 1 else first
            header.lastIndex = if (header.firstIndex == null) null else last - 1
        }
        // The list is rebuilt without that index and handed to setItems, not removed in place.
        adapter.setItems(adapter.items.filterIndexed { i, _ -> i != index })
    }

    private class Adapter(private val container: NotificationsContainer) : SimpleAdapter<NotificationsResponseItem, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = NotificationView(container, parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val notification = getItem(position).notification
            // Items without a notification stay in the list, so positions still match the header's
            // indices, but their row is GONE.
            holder.itemView.visibility = if (notification != null) View.VISIBLE else View.GONE
            notification?.let { (holder.itemView as NotificationView).setItem(it) }
        }
    }

    companion object {
        private const val PAGE_SIZE = 30

        /** Asks the server for the friend requests count that the menu shows. */
        @JvmStatic
        fun updateCounters() {
            object : com.vk.api.base.ApiRequest<Int>("account.getCounters") {
                /**
                 * A missing friends field reads as 0; a failed request is dropped without calling
                 * the counter's setter.
                 */
                override fun parse(r: org.json.JSONObject) = r.getJSONObject("response").optInt("friends")
            }.param("filter", "friends").toUiObservable()
                    .subscribe({ com.dalsaza.lite.MenuCountersState.setFriendRequestsCount(it) }, { })
        }
    }
}
