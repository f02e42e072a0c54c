package com.vk.newsfeed.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.imageloader.view.VKImageView
import com.vk.lists.SimpleAdapter
import com.vk.profile.ui.BaseProfileFragment

/**
 * The cards of the people the user may know: a tap opens the profile, "Add" sends a friend request
 * (friends.add), "Hide" stops the suggestion (friends.hideSuggestion) and takes the card away; the
 * listener hears of each card taken away, and of the block left empty.
 */
class ProfilesRecommendationsAdapter(private val listener: Listener) : SimpleAdapter<UserProfile, RecyclerHolder<UserProfile>>() {

    interface Listener {
        fun onProfileRemoved(profile: UserProfile)

        /** The block has no cards left. */
        fun onUpdate()
    }

    private val requested = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProfileHolder(parent)

    override fun onBindViewHolder(holder: RecyclerHolder<UserProfile>, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProfileHolder(parent: ViewGroup) : RecyclerHolder<UserProfile>(R.layout.newsfeed_recommended_profile, parent) {
        private val photo = itemView.findViewById<VKImageView>(R.id.recommended_photo)
        private val name = itemView.findViewById<TextView>(R.id.recommended_name)
        private val add = itemView.findViewById<TextView>(R.id.recommended_add)

        init {
            itemView.setOnClickListener { BaseProfileFragment.Builder(item.uid).open(itemView.context) }
            add.setOnClickListener {
                val profile = item
                FriendsAdd(profile.uid, null).toUiObservable().subscribe({
                    requested.add(profile.uid)
                    notifyItemChanged(items.indexOf(profile))
                }, { })
            }
            itemView.findViewById<TextView>(R.id.recommended_hide).setOnClickListener {
                val profile = item
                FriendsHideSuggestion(profile.uid).execute()
                listener.onProfileRemoved(profile)
                setItems(items.filter { it !== profile })
                if (items.isEmpty()) listener.onUpdate()
            }
        }

        override fun bindData(item: UserProfile) {
            photo.load(item.photo)
            name.text = item.fullName
            add.setText(if (item.uid in requested) R.string.newsfeed_recommended_requested else R.string.newsfeed_recommended_add)
            add.isEnabled = item.uid !in requested
        }
    }
}
