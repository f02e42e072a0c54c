package com.vk.notifications

import com.dalsaza.lite.UserProfile
import io.reactivex.functions.Consumer

/** An unsubscribed user's row leaves the sources list. */
class UnsubscribeConsumer(private val adapter: SourcesAdapter, val profile: UserProfile) : Consumer<Boolean> {
    override fun accept(done: Boolean) {
        val matcher = UnsubscribeItemMatcher(this)
        adapter.setItems(adapter.items.filterNot { matcher(it) })
    }
}
