package com.vk.pushes

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.core.util.ToastUtils
import com.vk.notifications.NotItemMatcher
import com.vk.notifications.NotificationsEvent
import com.vk.p.RxBus
import com.vk.pushes.messages.base.BaseNotification
import com.vk.webapp.VKPayNavigator

/** The actions of the push notifications: call back on a missed call, accept a money transfer, answer a friend request. */
class NotificationActionsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // The VoIP engine is not rebuilt: a call back reports that calls are unavailable.
            "voip_callback_on_missed" -> handleActionError(context, intent, UnsupportedOperationException(context.getString(R.string.voip_unavailable)))
            // The transfer is accepted on the pay page at the push's accept url; its notification leaves the list.
            "accept_money" -> {
                VKPayNavigator(intent.getStringExtra("accept_url")).open(context)
                RxBus.instance.post(NotificationsEvent(NotItemMatcher(intent.getIntExtra("transfer_id", 0))))
                completeAction(context, intent, true)
            }
            // A friend request is answered with friends.add or friends.delete; the friends reload once it is done.
            "friend_accept" -> answer(context, intent, FriendsAdd(intent.getIntExtra("uid", 0), null))
            "friend_decline" -> answer(context, intent, FriendsDelete(intent.getIntExtra("uid", 0)))
        }
    }

    private fun answer(context: Context, intent: Intent, request: ApiRequest<Int>) {
        request.toUiObservable().subscribe(ReceiverSuccessConsumer(context, intent), ReceiverErrorConsumer(context, intent))
    }

    companion object {
        const val KEY_TAG = "notification_tag"

        /** A done action takes its notification away. */
        @JvmStatic
        fun completeAction(context: Context, intent: Intent, success: Boolean) {
            if (success) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(intent.getStringExtra(KEY_TAG), BaseNotification.ID)
            }
        }

        @JvmStatic
        fun handleActionError(context: Context, intent: Intent, throwable: Throwable) {
            ToastUtils.show(throwable.message ?: context.getString(R.string.push_action_error))
            completeAction(context, intent, false)
        }
    }
}
