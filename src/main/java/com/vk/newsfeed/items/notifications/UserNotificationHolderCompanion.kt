/*
 * Builds and drives notification rows in the newsfeed. getViewCode packs a notification's layout
 * type, button type and item presence into one int view type. createHolder unpacks that same int
 * to inflate a container holding a layout view, an optional extra view and a button view. Clicks
 * and dismissals route through hideNotification, which posts an event to NewsfeedController and
 * may send a HideNotificationRequest. One shared instance is reached through the companion.
 */
package com.vk.newsfeed.items.notifications

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.common.links.LinkProcessor
import com.vk.newsfeed.controllers.NewsfeedController
import com.dalsaza.lite.api.apps.HideNotificationRequest
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.utils.L
import com.dalsaza.lite.utils.LinkUtils
import com.dalsaza.lite.R

class UserNotificationHolderCompanion private constructor()
{
    fun createHolder(parent: ViewGroup, type: Int): UserNotificationHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Child views are added to this container in a fixed order: layout, then the optional
        // extra, then the button.
        val holderView = inflater.inflate(2131493639, parent, false) as ViewGroup
        val kind = getKind(type)
        val subtype = getSubtype(type)
        // The kind digit indexes the layout table, so it must stay within that table's size.
        val layout = inflater.inflate(UserNotificationHolder.getLayouts()[kind], null)
        layout.id = 2131362885
        holderView.addView(layout)
        // The units digit of the code is the item flag, so the extra view appears only for
        // notifications that have items.
        if(hasExtra(type)) {
            val extra = inflater.inflate(2131493650, null)
            extra.id = 2131364753
            holderView.addView(extra)
        }
        val buttonLayout = inflater.inflate(UserNotificationHolder.getButtonLayouts()[subtype], null)
        buttonLayout.id = R.id.button
        holderView.addView(buttonLayout)
        return UserNotificationHolder(holderView, parent, type)
    }

    fun getViewCode(notification: UserNotification): Int {
        return makeCode(getLayoutType(notification), getButtonType(notification), hasItems(notification))
    }

    private fun makeCode(layoutType: Int, buttonType: Int, hasItems: Boolean): Int {
        // The hundreds digit is layoutType, the tens digit buttonType and the units digit the item
        // flag, all offset by 81. Example: banner (2), secondary (2), with items gives 81 + 20 +
        // 200 + 1 = 302.
        return (81 + buttonType * 10 + layoutType * 100) + if (hasItems) 1 else 0
    }

    private fun getLayoutType(notification: UserNotification?): Int {
        val it = notification?.layoutType
        // A null notification or layout type becomes the string "null" and falls into the else
        // branch.
        val valIt = it.toString()
        return when (valIt) {
            "banner" -> {
                2
            }
            "info" -> {
                1
            }
            "compact" -> {
                4
            }
            "app" -> {
                0
            }
            "new_post" -> {
                3
            }
            else -> {
                // Unknown values are logged and treated like "app".
                L.e("error: Unknown newsfeed layout type")
                0
            }
        }
    }

    private fun getButtonType(notification: UserNotification?): Int {
        val it = notification?.buttonType
        return when (it) {
            "secondary" -> {
                2
            }
            "cell" -> {
                0
            }
            "btn_new_post" -> {
                3
            }
            "primary" -> {
                1
            }
            else -> {
                // Unrecognised or null button types use the holder's default.
                UserNotificationHolder.getDefaultButtonType()
            }
        }
    }

    private fun hasItems(notification: UserNotification?): Boolean
    {
        return notification?.items != null
    }

    private fun hasExtra(viewCode: Int): Boolean
    {
        // For 302: (302 - 81) % 10 = 1, so an extra view is added.
        return (viewCode - 81) % 10 != 0
    }

    fun getKind(viewType: Int): Int
    {
        // For 302: (302 - 81) / 100 = 2, the banner layout.
        return (viewType - 81) / 100
    }

    fun getSubtype(viewType: Int): Int
    {
        // For 302: 221 / 10 = 22, then 22 % 10 = 2, the secondary button.
        return (viewType - 81) / 10 % 10
    }

    /**
     * Обрабатывает нажатие на кнопку уведомления.
     */
    fun handleClick(context: Context, notification: UserNotification, hideNotification: Boolean) {
        // Every branch first hides the notification when hideNotification is true, and only then
        // acts.
        val it = notification.buttonAction
        val valIt = it.toString()
        when (valIt) {
            "open_url" -> {
                if (hideNotification) {
                    hideNotification(notification, true)
                }
                try {
                    // Without a target, the URL goes to LinkProcessor; with one, LinkUtils opens
                    // it using that target.
                    if (TextUtils.isEmpty(notification.buttonTarget)) {
                        LinkProcessor.process(context, notification.buttonUrl)
                        return
                    }
                    LinkUtils.openUrl(context, notification.buttonUrl, notification.buttonTarget)
                    return
                } catch (e: Exception) {
                    // Failures while opening the link are logged and swallowed, so the click does
                    // not throw from here.
                    L.d(e)
                    return
                }
            }
            "enable_top_newsfeed" -> {
                if (hideNotification) {
                    hideNotification(notification, true)
                }
                // Event 108 carries the notification to NewsfeedController listeners.
                NewsfeedController.notifier.notifyEvent(108, notification)
                return
            }
            else -> {
                if (hideNotification) {
                    hideNotification(notification, true)
                }
                return
            }
        }
    }

    fun handleClick(context: Context, notification: UserNotification) {
        // This form always hides the notification before acting.
        handleClick(context, notification, true)
    }

    fun dismiss(notification: UserNotification) {
        // Dismissing hides without the broadcast flag, so event 110 is posted and any request is
        // sent with false.
        hideNotification(notification, false)
    }

    fun hideNotification(notification: UserNotification, needBroadcast: Boolean) {
        // Event 109 is used when needBroadcast is true and 110 otherwise; the event is posted
        // before any request.
        NewsfeedController.notifier.notifyEvent(if (needBroadcast) 109 else 110, notification)
        val hidePreviewAfterOpen = notification.hidePreviewAfterOpen
        // The hide request is sent only when hidePreviewAfterOpen is false, and its callback
        // receives the same notification.
        if (!hidePreviewAfterOpen) {
            HideNotificationRequest(needBroadcast, notification.id).setCallback(HideNotificationCallback(notification)).execute()
        }
    }

    companion object
    {
        // This is the single shared instance, since the constructor is private.
        val instance: com.vk.newsfeed.items.notifications.UserNotificationHolderCompanion =
                UserNotificationHolderCompanion()
    }
}
