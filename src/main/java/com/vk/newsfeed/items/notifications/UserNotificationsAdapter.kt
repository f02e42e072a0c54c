/*
 * Newsfeed block listing user notifications. View types come from getViewCode, and createHolder
 * builds each holder from that code, so every row's layout follows its notification. setMode
 * switches the whole block between showing every item (mode 0) and showing none.
 */
package com.vk.newsfeed.items.notifications

import android.view.ViewGroup
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.NewsfeedItem
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.ui.recyclerview.Provider

/**
 * Адаптер для использования внутри новостной ленты.
 *
 */
class UserNotificationsAdapter : SimpleAdapter<UserNotification, UserNotificationHolder>(), NewsfeedItem, Provider {
    private var state: Int = 0

    override fun getBlockType(position: Int): Int {
        // Every position reports block type 6.
        return 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserNotificationHolder {
        return UserNotificationHolderCompanion.instance.createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: UserNotificationHolder, position: Int) {
        holder.bind(getItems().get(position))
    }

    override fun getItemCount(): Int {
        // Any mode other than 0 hides all rows.
        return if(state == 0) getItems().size else 0
    }

    override fun setMode(mode: Int) {
        // Only a change of mode triggers the full refresh.
        if (state != mode) {
            state = mode
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return UserNotificationHolderCompanion.instance.getViewCode(getItems().get(position))
    }

}
