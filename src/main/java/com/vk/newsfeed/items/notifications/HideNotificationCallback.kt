package com.vk.newsfeed.items.notifications

import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.utils.L

/** The server's answer to hiding a banner: the banner is gone from the feed either way; a failure is logged. */
class HideNotificationCallback(private val notification: UserNotification) : ApiCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
    }

    override fun onError(e: VKApiExecutionException) {
        L.e("could not hide the feed's notification", notification.id, e)
    }
}
