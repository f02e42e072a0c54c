package com.vk.music.subscription.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.billing.BillingStore
import com.dalsaza.lite.data.Subscription
import org.json.JSONObject

/**
 * The button that buys the model's subscription: once the store tells its price, the price-resolved
 * listener writes the button's title and subtitle; a tap hands the subscription to the buy listener.
 * A product that the store does not offer leaves the button disabled.
 */
class BuyMusicSubscriptionButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title: TextView
    private val subtitle: TextView
    private var modelFactory: (() -> SubscriptionButtonModel)? = null
    private var onPriceResolved: ((TextView, TextView, Subscription) -> Unit)? = null
    private var onBuy: ((Subscription) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.music_subscription_button, this, true)
        title = findViewById(R.id.music_subscription_button_title)
        subtitle = findViewById(R.id.music_subscription_button_subtitle)
        setOnClickListener { modelFactory?.invoke()?.subscription?.let { onBuy?.invoke(it) } }
    }

    fun setModelFactory(factory: () -> SubscriptionButtonModel) {
        modelFactory = factory
    }

    fun setOnPriceResolvedListener(listener: (TextView, TextView, Subscription) -> Unit) {
        onPriceResolved = listener
    }

    fun setOnBuySubscriptionClickedListener(listener: (Subscription) -> Unit) {
        onBuy = listener
    }

    /** Shows the model's subscription anew. */
    fun refresh() {
        val subscription = modelFactory?.invoke()?.subscription ?: return
        val price = BillingStore.getPrice(subscription.storeProductId)
        isEnabled = price != null
        subtitle.visibility = VISIBLE
        if (price == null) {
            title.setText(R.string.music_subscription_unavailable)
            subtitle.visibility = GONE
            return
        }
        subscription.applyPriceInfo(JSONObject().put("price", price))
        onPriceResolved?.invoke(title, subtitle, subscription)
    }
}
