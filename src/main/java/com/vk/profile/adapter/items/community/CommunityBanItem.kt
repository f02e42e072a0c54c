/*
 * Builds the info row for the account's ban in a community. The title chooses between a "banned
 * forever" text and a "banned until" text with a formatted date. The body shows the admins' ban
 * comment.
 */
package com.vk.profile.adapter.items.community

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.core.util.TimeUtils
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.items.ViewHolder

/** The account's ban in the community: until when (or for ever) and the admins' comment. */
class CommunityBanItem(private val context: Context, private val profile: ExtendedCommunityProfile) : BaseInfoItem() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_info_message, parent, false)
        // A banEndDate of 0 selects the "forever" text. Any other value is formatted by
        // TimeUtils.formatDate and placed in the "until" text.
        view.findViewById<TextView>(R.id.title).text = if (profile.banEndDate == 0) context.getString(R.string.community_banned_forever)
        else context.getString(R.string.community_banned_until, TimeUtils.formatDate(profile.banEndDate, context.resources))
        // The comment is shown as given.
        view.findViewById<TextView>(R.id.text).text = profile.banComment
        return ViewHolder(view)
    }
}
