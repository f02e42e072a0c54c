package com.vk.fave.fragments.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag
import com.vk.fave.views.FaveCustomizeTagsDialog
import com.vk.fave.views.FaveTagViewGroup
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** A faved post's tags under its card: a tag's name lists the faves under it, "Tags" opens the customize-tags sheet. */
class FaveTagsHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(LinearLayout(parent.context), parent) {
    private val tags = FaveTagViewGroup(parent.context)
    private val edit = TextView(parent.context)
    private var state: State? = null

    init {
        (itemView as LinearLayout).apply {
            orientation = LinearLayout.VERTICAL
            addView(tags)
            addView(edit)
        }
        edit.setText(R.string.fave_tags_title)
        edit.setOnClickListener { state?.let { FaveCustomizeTagsDialog.openCustomizeDialog(itemView.context, it.item, "fave") { tags.setTags(it.item.tags) } } }
    }

    override fun bind(displayItem: PostDisplayItem) {
        super.bind(displayItem)
        val state = displayItem.extraData as State
        this.state = state
        tags.onTagClick = state.onTagClick
        tags.setTags(state.item.tags)
    }

    /** The faved item whose tags the row shows, and who hears a tap on a tag. */
    class State(val item: FaveItem, val onTagClick: (FaveTag) -> Unit)
}
