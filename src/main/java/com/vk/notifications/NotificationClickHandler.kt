package com.vk.notifications

import android.content.Context
import com.vk.common.links.BrowserUtils
import com.vk.dto.notifications.NotificationEntity

/** Opens what a tapped part of a notification shows. */
object NotificationClickHandler {
    /** Opens the entity's address; an entity without one (or none) opens nothing. */
    @JvmStatic
    fun openEntity(context: Context, entity: NotificationEntity?) {
        val url = entity?.url
        if (!url.isNullOrEmpty()) {
            BrowserUtils.openUrl(context, url)
        }
    }
}
