package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ResultlessAPIRequest

/** apps.hideNotification: the in-feed banner is not to show again; broadcast when its button was used. */
class HideNotificationRequest(needBroadcast: Boolean, id: Int) : ResultlessAPIRequest("apps.hideNotification") {
    init {
        param("notification_id", id)
        param("broadcast", if (needBroadcast) 1 else 0)
    }
}
