/*
 * An Rx filter that lets through only objects that are NotificationsEvent instances.
 */
package com.vk.notifications

import io.reactivex.functions.Predicate

object NotificationsFragmentPredicate : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        return obj is NotificationsEvent
    }
}
