package com.vk.notifications

import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem

/**
 * Posted on the app's bus when notifications elsewhere became stale (a money transfer accepted from
 * its push): the notifications screen drops the rows that the matcher picks.
 */
class NotificationsEvent(val matcher: (NotificationsResponseItem?) -> Boolean)
