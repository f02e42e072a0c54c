/*
 * Matches the list row that shows the same profile as the given UnsubscribeConsumer, using
 * UserProfile equality.
 */
package com.vk.notifications

import com.vk.common.recycler.RecyclerItem

class UnsubscribeItemMatcher(private val consumer: UnsubscribeConsumer) : Function1<RecyclerItem?, Boolean> {

    override fun invoke(item: RecyclerItem?): Boolean {
        return (item is UserSourceItem) && item.profile == this.consumer.profile
    }
}
