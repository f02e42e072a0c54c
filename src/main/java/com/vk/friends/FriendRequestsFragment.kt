/*
 * Shows a paged grid of incoming friend requests, request notifications and friend
 * recommendations, and lets the user accept or decline each one. The first page comes from reload,
 * and onNewData spreads it into the adapter. Later pages come from loadNext: it first pages the
 * remaining notifications using the adapter's nextFromHolder offset, then pages recommendations
 * using the helper's nextFrom cursor. Requests that arrive while notifications are still being
 * paged are held as deferred items. Accept and decline go through handleRequestAction, and a
 * broadcast receiver is registered in onScreenCreate and unregistered in onScreenDestroy.
 */
package com.vk.friends

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.api.friends.FriendsGetRecommendationsWithMutual
import com.vk.api.friends.FriendsGetRequestsAndRecommendations
import com.vk.api.friends.FriendsGetRequestsNotifications
import com.vk.api.friends.FriendsGetRequestsNotificationsResponse
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.api.friends.FriendsMarkAsRead
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Screen
import com.vk.extensions.applyCenteredPadding
import com.vk.extensions.disposeWith
import com.vk.extensions.findView
import com.vk.extensions.setupNavigation
import com.vk.imageloader.VKImageLoader
import com.vk.navigation.Navigator
import com.vk.friends.recommendations.FriendsImportFragment
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.notifications.NotificationsFragment
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.RequestUserProfile
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.execute.SetSubscriptionStatus
import com.dalsaza.lite.functions.VoidF1
import com.dalsaza.lite.functions.VoidF2Int
import com.dalsaza.lite.data.Friends
import com.dalsaza.lite.data.VKFromList
import com.dalsaza.lite.data.VKList

import io.reactivex.Observable
import io.reactivex.functions.Function

import me.brasavel.appkit.views.DividerItemDecoration

import com.dalsaza.lite.R

class FriendRequestsFragment : BaseFragment(), PaginationHelper.PaginationCallback<FriendRequestsFragment.PageResult> {
    private var toolbar: Toolbar? = null
    private var paginationHelper: PaginationHelper? = null
    private var paginatedView: RecyclerPaginatedView? = null
    private var adapter: FriendRequestsAdapter? = null
    /**
     * Set from the server total on each refresh and decremented, never below zero, after each
     * handled non-suggestion request; the result is pushed to Friends.setRequestCount.
     */
    private var requestCount: Int = 0
    private val friendStatusReceiver: FriendStatusReceiver = FriendStatusReceiver(this)
    private val profileClickListener: VoidF1<UserProfile> = ProfileClickListener(this)
    /**
     * The adapter's third int argument is ignored, and a null accept flag makes the !! throw a
     * NullPointerException.
     */
    private val requestActionListener: VoidF2Int<RequestUserProfile, Boolean> = object : VoidF2Int<RequestUserProfile, Boolean> {
        override fun call(requestProfile: RequestUserProfile, accept: Boolean?, ignored: Int) {
            handleRequestAction(requestProfile, accept!!)
        }
    }
    private val responseProvider = ResponseProvider()

    /**
     * Both checks must hold: a phone is never wide, whatever its width, and a tablet needs at
     * least 800dp of current width.
     */
    private val isWideScreen: Boolean
        get() = activity != null && Screen.isTablet(activity!!) && resources.configuration.screenWidthDp >= 800

    /**
     * Two columns on wide tablets, otherwise one.
     */
    private val computeSpanCount: Int
        get() = if (isWideScreen) 2 else 1

    /**
     * Runs at the end of every refresh. On success it refreshes the notification counters and
     * zeroes the menu's friend notifications count; errors are dropped by the empty consumer.
     */
    private fun markAsRead() {
        FriendsMarkAsRead().toUiObservable()
                .subscribe({
                    NotificationsFragment.updateCounters()
                    MenuCountersState.setFriendNotificationsCount(0)
                }, { })
    }

    override fun onScreenDestroy() {
        super.onScreenDestroy()
        // This undoes the registration made in onScreenCreate(). The two calls must stay paired.
        activity?.unregisterReceiver(friendStatusReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(2131493337, container, false)
        toolbar = contentView.findView<Toolbar>(R.id.toolbar)
        toolbar?.setTitle(2131823242)
        toolbar?.let { it.setupNavigation(this, ToolbarNavigationListener(this)) }
        // Returning true consumes the click after opening the import screen.
        toolbar?.menu?.add(R.string.friends_import)?.setOnMenuItemClickListener {
            Navigator(FriendsImportFragment::class.java).open(requireContext())
            true
        }
        paginatedView = contentView.findView<RecyclerPaginatedView>(R.id.recyclerPaginatedView)
        paginatedView?.setLayoutType(AbstractPaginatedView.LayoutType.GRID)
                ?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val item = adapter?.itemAt(position)
                        // Positions with no adapter item take the whole row. On a wide screen with
                        // 2 columns such a position gets span 2, while each profile cell gets span
                        // 1.
                        return if (item == null) computeSpanCount else 1
                    }
                })?.setSpanCountLookup(object : AbstractPaginatedView.SpanCountLookup {
                    override fun spanCount(position: Int): Int = computeSpanCount
                })?.build()
        adapter = FriendRequestsAdapter(activity!!, profileClickListener, requestActionListener)
        paginatedView?.setAdapter(adapter)
        // Padding depends on screen width, so onConfigurationChanged applies it again.
        paginatedView?.applyCenteredPadding(activity!!)
        paginatedView?.recyclerView?.addItemDecoration(DividerItemDecoration.fromTheme(activity!!).setProvider(DividerProvider(this)))
        // While the user scrolls, the preload callback prefetches the photo of the item at that
        // position and the photos of its mutual friends, so they are cached before the row is
        // drawn.
        val paginationHelper = PaginationHelper.createWithStartFrom(this).setPreloadCallback(object : PreloadCallback {
            override fun preload(position: Int) {
                val friend = adapter?.itemAt(position)
                if (friend != null) {
                    VKImageLoader.prefetch(friend.photo)
                    val mutualFriends = friend.mutualFriends
                    if (mutualFriends != null) {
                        for (mutualFriend in mutualFriends) {
                            VKImageLoader.prefetch(mutualFriend.photo)
                        }
                    }
                }
            }
        }).attachTo(paginatedView!!)
        this.paginationHelper = paginationHelper
        return contentView
    }

    /**
     * Used for the first page and for pull-to-refresh. One request fetches notifications, requests
     * and recommendations together, and the result becomes a PageResult whose response field is
     * read by onNewData.
     */
    override fun reload(helper: PaginationHelper, refresh: Boolean): Observable<FriendRequestsFragment.PageResult> {
        return FriendsGetRequestsAndRecommendations(responseProvider, helper.getPageSize()).toUiObservable()
                .map(RequestsResultMapper)
    }

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<FriendRequestsFragment.PageResult> {
        // Throws if called before onCreateView has built the adapter.
        val adapter = adapter!!
        // Unread request notifications are paged first, recommendations after them
        return if (adapter.size() <= 0 || adapter.nextFromHolder().nextFrom() == null) {
            FriendsGetRecommendationsWithMutual(responseProvider, nextFrom, helper.getPageSize()).toUiObservable()
                    .map(RecommendationsResultMapper)
        } else {
            FriendsGetRequestsNotifications(responseProvider, Math.min(adapter.size() - adapter.nextFromHolder().offset(), helper.getPageSize()), adapter.nextFromHolder().offset()).toUiObservable()
                    .map(RequestListMapper)
        }
    }

    /**
     * Picks one of four calls: a suggestion is accepted by setting the subscription status or
     * declined by hiding it, and a request is accepted by adding the friend or declined by
     * deleting. Every call except the delete carries the "friends_requests" ref.
     */
    fun handleRequestAction(profile: RequestUserProfile, accept: Boolean) {
        val request = if (profile.isSuggestion) {
            if (accept) {
                SetSubscriptionStatus.create(profile.uid, true).withRef("friends_requests")
            } else {
                FriendsHideSuggestion(profile.uid).setRef("friends_requests")
            }
        } else if (accept) {
            FriendsAdd(profile.uid, null).setRef("friends_requests")
        } else {
            FriendsDelete(profile.uid)
        }

        // A null trackCode makes the safe call yield null, which is not false, so the parameter is
        // added only for a non-empty code.
        if (profile.trackCode?.isEmpty() == false) {
            request.param("track_code", profile.trackCode)
        }
        // A progress indicator is shown on the activity while the call runs, and failures go to
        // FriendActionErrorConsumer.
        request.toUiObservable().wrapProgress(activity!!).subscribe({ t ->
            if (!profile.isSuggestion) {
                NotificationsFragment.updateCounters()
                if (requestCount > 0) {
                    requestCount--
                }
                Friends.reload()
                Friends.setRequestCount(requestCount, Friends.Request.IN)
                Friends.setChanged(true)
            }
            // The accepted flag is set for a null result or any value other than 0. With t = 1 it
            // is set; with t = 0 the row is redrawn in its old state.
            if (t == null || t != 0) {
                profile.accepted = accept
            }
            // Passing the same object as old and new item makes the adapter redraw that row.
            adapter?.updateItem(profile, profile)
        }, FriendActionErrorConsumer)
    }

    override fun onNewData(observable: Observable<FriendRequestsFragment.PageResult>, refresh: Boolean, helper: PaginationHelper) {
        // The three PageResult shapes are handled apart: a refresh reads response, a notifications
        // page reads requests, and a recommendations page reads fromList. The subscription is
        // disposed with the fragment, and errors go to LoadErrorLogger.
        observable.subscribe({ result ->
            if (refresh) {
                // Missing parts count as 0 so the counters below are still set.
                val totalProfileCount = result.response?.notifications()?.total() ?: 0
                val totalRequestCount = result.response?.requests()?.total() ?: 0
                adapter?.setNotificationsCount(totalProfileCount)
                adapter?.setRequestsCount(totalRequestCount)
                requestCount = totalRequestCount
                adapter?.clear()
                if (result.response?.notifications() != null) {
                    adapter?.addItems(result.response!!.notifications())
                    // The cursor is advanced by the notification total. If it then reports no next
                    // page, all notifications are in, so requests and recommendations are appended
                    // at once; otherwise requests wait as deferred items.
                    adapter?.nextFromHolder()?.advance(result.response!!.notifications()?.total() ?: 0)
                    if (adapter?.nextFromHolder()?.nextFrom() == null) {
                        if (result.response!!.requests() != null) {
                            adapter?.addItems(result.response!!.requests())
                        }
                        adapter?.addItems(result.response!!.recommendations())
                    } else if (result.response!!.requests() != null) {
                        // Kept back until the notifications are paged through
                        adapter?.setDeferredItems(result.response!!.requests())
                    }
                } else if (result.response != null) {
                    // Clearing the cursor sends the next loadNext straight to recommendations.
                    adapter?.nextFromHolder()?.setNextFrom(null)
                    if (result.response!!.requests() != null) {
                        adapter?.addItems(result.response!!.requests())
                    }
                    adapter?.addItems(result.response!!.recommendations())
                }
                // The helper's cursor only tracks recommendations; it is null when the response
                // has none.
                helper.setNextFrom(result.response?.recommendations()?.nextFrom())
                // Request counts are clamped at 0, while the notifications count is passed through
                // unclamped.
                MenuCountersState.setFriendRequestsCount(Math.max(0, totalRequestCount))
                MenuCountersState.setFriendNotificationsCount(totalProfileCount)
                Friends.setRequestCount(Math.max(0, totalRequestCount), Friends.Request.IN)
                markAsRead()
            } else if (result.requests != null) {
                adapter?.addItems(result.requests)
                // The cursor advances by the adapter's whole size after the new items are
                // appended.
                adapter?.nextFromHolder()?.advance(adapter?.size() ?: 0)
            } else if (result.fromList != null) {
                // Deferred requests are flushed before the first recommendations page, so they sit
                // between the notifications and the recommendations.
                if (adapter?.getDeferredItems() != null) {
                    adapter?.addItems(adapter?.getDeferredItems())
                    adapter?.setDeferredItems(null)
                }
                adapter?.addItems(result.fromList)
                helper.setNextFrom(result.fromList!!.nextFrom())
            }
        }, LoadErrorLogger).disposeWith(this)
    }

    override fun onScreenCreate(savedInstanceState: Bundle?) {
        super.onScreenCreate(savedInstanceState)
        // Broadcasts are accepted only from senders holding the named permission, and the null
        // handler delivers them on the main thread.
        activity?.registerReceiver(friendStatusReceiver, IntentFilter("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED"), "com.dalsaza.lite.permission.ACCESS_DATA", null)
    }

    /** The row of that user shows their new status: null waits for an answer, true added, false not. */
    fun onFriendStatusChanged(uid: Int, accepted: Boolean?) {
        // Does nothing before the view and adapter exist.
        val adapter = adapter ?: return
        // The loop does not stop at the first match, so every row with that uid is updated.
        for (i in 0 until adapter.itemCount) {
            val profile = adapter.itemAt(i)
            if (profile != null && profile.uid == uid) {
                profile.accepted = accepted
                adapter.updateItem(profile, profile)
            }
        }
    }

    /**
     * False when there is no adapter yet.
     */
    fun hasDividerBelow(position: Int) = adapter?.hasDividerBelow(position) == true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.let { paginatedView?.applyCenteredPadding(it) }
    }

    /**
     * Each call returns a new list filled by Friends.getFriends; the same provider is handed to
     * all three request types.
     */
    class ResponseProvider : FriendsGetRequestsNotificationsResponse.FriendsProvider {
        override fun getFriends(): ArrayList<UserProfile> =
                ArrayList<UserProfile>().also { Friends.getFriends(it) }
    }

    /**
     * RequestListMapper fills only requests; onNewData checks response on refresh, and otherwise
     * requests and then fromList.
     */
    class PageResult(val response: FriendsGetRequestsNotificationsResponse?, val requests: VKList<RequestUserProfile>?, val fromList: VKFromList<RequestUserProfile>?)

    /**
     * Wraps a page of request notifications from loadNext so onNewData takes its requests branch.
     */
    private object RequestListMapper : Function<VKList<RequestUserProfile>, PageResult> {
        override fun apply(t: VKList<RequestUserProfile>): PageResult {
            return PageResult(null, t, null)
        }
    }
}
