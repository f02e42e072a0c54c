/*
 * Shows a block of recommended profiles as a title over a sideways-scrolling list. The list and
 * its adapter are made once per holder. Each bind replaces the adapter's items with the entry's
 * profiles, so a recycled holder reuses both.
 */
package com.vk.newsfeed.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import com.vk.newsfeed.adapters.ProfilesRecommendationsAdapter

/** The feed's block of people the user may know: its title over a row of their cards. */
class ProfilesRecommendationsHolder(parent: ViewGroup) : BaseNewsEntryHolder<ProfilesRecommendations>(R.layout.newsfeed_recommended_profiles, parent) {
    private val title = itemView.findViewById<TextView>(R.id.recommended_title)
    private val adapter = ProfilesRecommendationsAdapter(ProfilesRecommendationsHolderListener(this))

    init {
        val list = itemView.findViewById<RecyclerView>(R.id.recommended_list)
        // The list runs horizontally and is not reversed.
        list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    override fun bind(item: ProfilesRecommendations) {
        // An entry with no title of its own falls back to the standard string.
        title.text = item.title ?: getString(R.string.newsfeed_recommended_profiles)
        adapter.setItems(item.profiles.toList())
    }
}
