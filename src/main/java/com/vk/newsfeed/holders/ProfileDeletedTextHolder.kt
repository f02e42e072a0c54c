/*
 * Shows a fixed notice in place of a post's content. A non-empty ban reason picks the banned text
 * and an empty one picks the removed text, while the owner's isMale flag picks between the _m and
 * _f string variants. The text view is set up once in init, and each bind only changes its text.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.TextViewExt
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.LinkedTextView

class ProfileDeletedTextHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.deleted_text_holder, parent) {

    private val text = itemView.findViewById<LinkedTextView>(R.id.text)

    init {
        text.setCanShowMessageOptions(true)
        text.setTextIsSelectable(false)
        TextViewExt.applyTextAttr(text, R.attr.VKTextStyle)
    }

    override fun bind(item: Post) {
        val isBanned = item.banReason.isNotEmpty()

        val message = when {
            isBanned -> when {
                // A null owner or a null isMale counts as not male, so the _f string is used.
                item.owner?.isMale == true -> R.string.feed_community_banned_text_m
                else -> R.string.feed_community_banned_text_f
            }
            else -> when {
                item.owner?.isMale == true -> R.string.feed_community_removed_text_m
                else -> R.string.feed_community_removed_text_f
            }
        }

        text.setText(message)
    }
}
