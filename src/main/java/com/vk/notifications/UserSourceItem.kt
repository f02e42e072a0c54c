package com.vk.notifications

import com.dalsaza.lite.UserProfile
import com.vk.common.recycler.RecyclerItem

/** A user whose new posts the user is notified of (view type 0). */
class UserSourceItem(val profile: UserProfile) : RecyclerItem() {
    override fun getViewType() = 0

    override fun isSameItem(item: RecyclerItem) = item is UserSourceItem && item.profile.uid == profile.uid

    override fun isSameContent(item: RecyclerItem) = item is UserSourceItem && item.profile == profile
}
