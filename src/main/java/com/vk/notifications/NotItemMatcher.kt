/*
 * Acts as a predicate over nullable notification response items that returns true only for a
 * money-transfer notification whose parsed transfer id equals the id given at construction.
 */
package com.vk.notifications

import com.vk.dto.money.MoneyTransfer
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem

// Matches the money transfer notification carrying the given transfer id
class NotItemMatcher(private val transferId: Int) : Function1<NotificationsResponseItem?, Boolean> {

    override fun invoke(notItem: NotificationsResponseItem?): Boolean {
        if (notItem != null && notItem.notification?.isMoneyTransfer == true) {
            // Any exception while building the transfer from the action data counts as a mismatch,
            // so it never escapes the predicate.
            return try {
                MoneyTransfer((notItem.notification as NotificationItem).action?.data).id == transferId
            } catch (e: Exception) {
                false
            }
        }
        return false
    }
}
