/*
 * Recycler row holding a subscription buy button and a hint line. The button's model factory
 * always returns this holder's single model, so bind() only swaps the subscription into that model
 * and asks the button to refresh. When the button resolves a price, SubscriptionTextUpdater
 * rewrites the button's title and hides its subtitle. A buy click goes straight to the callback
 * given to the constructor.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.ViewGroup
import android.widget.TextView
import com.vk.extensions.show
import com.vk.music.subscription.button.BuyMusicSubscriptionButton
import com.vk.music.subscription.button.SubscriptionButtonModel
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R.id
import com.dalsaza.lite.R.layout
import com.dalsaza.lite.R.string
import com.dalsaza.lite.data.Subscription

internal class BuyButtonViewHolder(parent: ViewGroup, onBuySubscription: (Subscription) -> Unit) : MusicViewHolder<Subscription>(layout.music_subscription_details_button_item, parent) {

    private val buttonModel = SubscriptionButtonModel()
    private val titleView = itemView.findViewById<TextView>(id.details_buy_button_hint)
    private val buyButton = itemView.findViewById<BuyMusicSubscriptionButton>(id.details_buy_button).apply {
        setModelFactory { buttonModel }
        setOnPriceResolvedListener(SubscriptionTextUpdater)
        setOnBuySubscriptionClickedListener(onBuySubscription)
    }

    override fun bind(item: Subscription) {
        buttonModel.setSubscription(item)
        buyButton.refresh()
        with(titleView) {
            show(item.hasTrial())
            // The disclaimer text embeds item.price, and it is set whether or not the hint is
            // shown.
            text = context.getString(string.vk_pay_recurrent_subscription_disclaimer, item.price)
        }
    }
}
