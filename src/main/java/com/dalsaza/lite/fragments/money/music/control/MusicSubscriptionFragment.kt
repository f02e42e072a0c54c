/*
 * Loads the music subscription with store.getMusicSubscription and shows it in a RecyclerView
 * whose rows are plain objects. A Pair row holds a label and value, the Subscription itself is the
 * buy button, and a Throwable row is a failed load. load and show share the rows list with the
 * inner Adapter, which picks each row's type from the item's class. The buy button hands the
 * product id to BillingStore.purchase. A paid purchase loads again, and so does the error row's
 * link, each time replacing every row.
 */
package com.dalsaza.lite.fragments.money.music.control

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.billing.BillingStore
import com.dalsaza.lite.data.Subscription
import com.dalsaza.lite.fragments.money.music.control.subscription.BuyButtonViewHolder
import com.dalsaza.lite.fragments.money.music.control.subscription.DetailsViewHolderFactory
import com.dalsaza.lite.fragments.money.music.control.subscription.ErrorViewHolderFactory
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.music.ui.common.MusicViewHolder
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The music subscription (store.getMusicSubscription): what it is and its free trial, then the buy
 * button with the store's price; a failed load offers to try again. The purchase goes through the
 * store, which tells whether it was paid.
 */
class MusicSubscriptionFragment : BaseFragment() {
    /**
     * Rows are untyped; the adapter's class switch gives them meaning, so a new kind of row needs
     * a case there.
     */
    private val rows = ArrayList<Any>()
    private val adapter = Adapter()
    private var load: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_subscription_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.music_subscription)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MusicSubscriptionFragment.adapter
        }
        load()
        return view
    }

    private fun load() {
        // A load still running is disposed first, so a retry or a paid purchase does not let two
        // answers both fill the rows.
        load?.dispose()
        // On success the rows are the title pair, then the trial pair when hasTrial is true
        // (listOfNotNull drops the null otherwise), then the subscription. On failure the single
        // row is the Throwable. For example, with 7 trial days there are three rows, and without a
        // trial there are two.
        load = object : ApiRequest<Subscription>("store.getMusicSubscription") {
            override fun parse(r: JSONObject) = Subscription(r.getJSONObject("response"))
        }.toUiObservable().subscribe({ subscription ->
            show(listOfNotNull(getString(R.string.music_subscription) to subscription.title,
                    if (subscription.hasTrial()) getString(R.string.music_subscription_trial) to
                            resources.getQuantityString(R.plurals.music_subscription_trial_days, subscription.trialDays, subscription.trialDays) else null,
                    subscription))
        }, { show(listOf(it)) })
    }

    private fun show(items: List<Any>) {
        rows.clear()
        rows.addAll(items)
        // The whole list is replaced at once, so the adapter is told that everything changed.
        adapter.notifyDataSetChanged()
    }

    private fun buy(subscription: Subscription) {
        // Without an attached activity, the tap is ignored.
        val activity = activity ?: return
        BillingStore.purchase(activity, subscription.storeProductId) { paid ->
            if (paid) load() else ToastUtils.show(R.string.music_subscription_not_paid)
        }
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    private inner class Adapter : RecyclerView.Adapter<MusicViewHolder<Any>>() {
        override fun getItemCount() = rows.size

        /**
         * Pair is type 0 and Subscription is 1. Anything else is 2, which among the rows built
         * here is the Throwable.
         */
        override fun getItemViewType(position: Int) = when (rows[position]) {
            is Pair<*, *> -> 0
            is Subscription -> 1
            else -> 2
        }

        /**
         * Each holder is cast to MusicViewHolder<Any> so that bind takes any row. The view type
         * keeps every holder paired with items of its own class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<Any> = when (viewType) {
            0 -> DetailsViewHolderFactory(parent)
            1 -> BuyButtonViewHolder(parent) { buy(it) }
            else -> ErrorViewHolderFactory { load() }(parent)
        } as MusicViewHolder<Any>

        override fun onBindViewHolder(holder: MusicViewHolder<Any>, position: Int) = holder.bind(rows[position])
    }
}
