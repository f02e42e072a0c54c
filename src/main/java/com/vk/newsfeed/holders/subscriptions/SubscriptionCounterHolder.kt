/*
 * Shows one followed page with its photo, name, description and a count of new posts, and opens
 * the page's profile on a tap.
 */
package com.vk.newsfeed.holders.subscriptions

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.imageloader.view.VKImageView
import com.vk.profile.ui.BaseProfileFragment

/** A followed page with its new posts: photo, name, what it is, and the count ("99+" past what is counted); opens the page. */
class SubscriptionCounterHolder(parent: ViewGroup) : RecyclerHolder<SubscriptionCounter>(R.layout.subscription_counter_holder, parent) {
    private val photo = itemView.findViewById<VKImageView>(R.id.subscription_photo)
    private val name = itemView.findViewById<TextView>(R.id.subscription_name)
    private val description = itemView.findViewById<TextView>(R.id.subscription_description)
    private val count = itemView.findViewById<TextView>(R.id.subscription_count)

    init {
        // Reads item at tap time and does nothing while item is null.
        itemView.setOnClickListener { item?.let { BaseProfileFragment.Builder(it.owner.id).open(itemView.context) } }
    }

    override fun bindData(item: SubscriptionCounter) {
        photo.load(item.owner.avatar)
        name.text = item.owner.name
        description.text = item.description
        // A count of zero or less clears the counter. Otherwise the number is shown, with "+"
        // added when overflow is set: count 99 with overflow shows "99+", and count 5 without it
        // shows "5".
        count.text = if (item.count <= 0) null else item.count.toString() + if (item.overflow) "+" else ""
    }
}
