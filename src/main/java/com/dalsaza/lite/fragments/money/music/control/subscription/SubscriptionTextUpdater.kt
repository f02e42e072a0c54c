/*
 * Function object used as the buy button's price-resolved listener: it rewrites the button's title
 * text and hides its subtitle.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R.string
import com.dalsaza.lite.data.Subscription

internal object SubscriptionTextUpdater : (TextView, TextView, Subscription) -> Unit {

    override fun invoke(title: TextView, subtitle: TextView, subscription: Subscription) {
        updateTitle(title, subtitle, subscription)
    }

    fun updateTitle(title: TextView, subtitle: TextView, subscription: Subscription) {

        val context = title.context
        // A trial subscription shows the free-trial hint, and any other subscription shows the
        // promo hint with its price formatted in. The subtitle is hidden in both cases.
        title.text = if (subscription.hasTrial()) {
            context.getString(string.vk_pay_recurrent_subscription_free_trial_hint)
        } else {
            context.getString(string.vk_pay_recurrent_subscription_promo_hint, subscription.price)
        }
        subtitle.visibility = View.GONE
    }
}
