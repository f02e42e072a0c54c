package com.vk.music.subscription.button

import com.dalsaza.lite.data.Subscription

/** What a buy button offers: one subscription. */
class SubscriptionButtonModel {
    var subscription: Subscription? = null
        private set

    fun setSubscription(subscription: Subscription) {
        this.subscription = subscription
    }
}
