package com.vk.newsfeed.items.notifications

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.ui.holder.RecyclerHolder

/**
 * An in-feed banner, built by UserNotificationHolderCompanion from its view type: its texts, its
 * button (which acts and hides it) and the close button (which dismisses it).
 */
class UserNotificationHolder(view: ViewGroup, parent: ViewGroup, val type: Int) : RecyclerHolder<UserNotification>(view, parent) {
    private val title = itemView.findViewById<TextView>(R.id.user_notification_title)
    private val message = itemView.findViewById<TextView>(R.id.user_notification_message)
    private val button = itemView.findViewById<View>(R.id.button).findViewById<TextView>(R.id.user_notification_button)

    init {
        button.setOnClickListener { UserNotificationHolderCompanion.instance.handleClick(it.context, item) }
        itemView.findViewById<View>(R.id.user_notification_close).setOnClickListener {
            UserNotificationHolderCompanion.instance.dismiss(item)
        }
    }

    override fun bind(notification: UserNotification) {
        super.bind(notification)
        title.text = notification.title
        message.text = notification.message
        button.text = notification.buttonText
    }

    companion object {
        /** The content layout of each kind: app, info, banner, new post, compact. */
        @JvmStatic
        fun getLayouts() = intArrayOf(R.layout.user_notification_content, R.layout.user_notification_content,
            R.layout.user_notification_content, R.layout.user_notification_content, R.layout.user_notification_content)

        /** The button layout of each button type: cell, primary, secondary, new post. */
        @JvmStatic
        fun getButtonLayouts() = intArrayOf(R.layout.user_notification_button_cell, R.layout.user_notification_button_primary,
            R.layout.user_notification_button_secondary, R.layout.user_notification_button_primary)

        @JvmStatic
        fun getDefaultButtonType() = 1
    }
}
