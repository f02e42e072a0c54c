package com.vk.friends

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.dalsaza.lite.RequestUserProfile
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKFromList
import com.dalsaza.lite.functions.VoidF1
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.vk.api.friends.FriendsGetRequestsNotificationsResponse
import com.vk.notifications.ErrorToastConsumer
import com.vk.profile.ui.BaseProfileFragment
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.brasavel.appkit.views.DividerItemDecoration

/**
 * A user's friend status changed elsewhere ("id", "status": 0 none, 1 request sent, 2 request
 * received, 3 friends): that user's row shows it.
 */
internal class FriendStatusReceiver(private val fragment: FriendRequestsFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getIntExtra("status", 0)
        fragment.onFriendStatusChanged(intent.getIntExtra("id", 0), if (status == 2) null else status != 0)
    }
}

/** A row's tap opens the user's profile. */
internal class ProfileClickListener(private val fragment: FriendRequestsFragment) : VoidF1<UserProfile> {
    override fun call(value: UserProfile) {
        fragment.activity?.let { BaseProfileFragment.Builder(value.uid).open(it) }
    }
}

/** The toolbar's back arrow closes the screen. */
internal class ToolbarNavigationListener(private val fragment: FriendRequestsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ToolbarHelper.navigateBack(fragment)
    }
}

/** Dividers go where the adapter's sections put them. */
internal class DividerProvider(private val fragment: FriendRequestsFragment) : DividerItemDecoration.Provider {
    override fun hasDivider(position: Int) = fragment.hasDividerBelow(position)
}

internal object RequestsResultMapper : Function<FriendsGetRequestsNotificationsResponse, FriendRequestsFragment.PageResult> {
    override fun apply(t: FriendsGetRequestsNotificationsResponse) = FriendRequestsFragment.PageResult(t, null, null)
}

internal object RecommendationsResultMapper : Function<VKFromList<RequestUserProfile>, FriendRequestsFragment.PageResult> {
    override fun apply(t: VKFromList<RequestUserProfile>) = FriendRequestsFragment.PageResult(null, null, t)
}

/** An answer to a request that failed: a toast says so, the row stays as it was. */
internal object FriendActionErrorConsumer : Consumer<Throwable> by ErrorToastConsumer

/** A page that failed to load: the list's error view shows it; the log keeps the cause. */
internal object LoadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.w("FriendRequests", "A page failed to load", t)
    }
}
