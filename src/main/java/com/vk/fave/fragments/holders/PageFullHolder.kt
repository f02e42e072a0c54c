/*
 * Builds a found page's row in code: a vertical LinearLayout, stretched to the list's width,
 * holding the name, the tag row and the "Tags" label. bindData fills the name and the tags. The
 * click handlers read the holder's item when tapped, so they act on the page bound last.
 */
package com.vk.fave.fragments.holders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.fave.entities.PageSearchRes
import com.vk.fave.views.FaveCustomizeTagsDialog
import com.vk.fave.views.FaveTagViewGroup
import com.vk.profile.ui.BaseProfileFragment

/** A found page's row: its name over its tags; a tap opens its profile, "Tags" the customize-tags sheet. */
class PageFullHolder(parent: ViewGroup) : RecyclerHolder<PageSearchRes>(LinearLayout(parent.context), parent) {
    private val name = TextView(parent.context)
    private val tags = FaveTagViewGroup(parent.context)
    private val edit = TextView(parent.context)

    init {
        (itemView as LinearLayout).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(tags)
            addView(edit)
        }
        edit.setText(R.string.fave_tags_title)
        // After a save, the sheet has already written the checked tags into item.page.tags, so
        // re-reading them here redraws the row with the new set.
        edit.setOnClickListener { FaveCustomizeTagsDialog.openCustomizeDialog(itemView.context, item.page, "fave_pages") { tags.setTags(item.page.tags) } }
        val open = View.OnClickListener {
            val page = item.page
            // A "user" page opens by its id and any other type by the negated id, so a non-user
            // page with id 42 opens as -42.
            BaseProfileFragment.Builder(if (page.type == "user") page.id else -page.id).open(itemView.context)
        }
        itemView.setOnClickListener(open)
        name.setOnClickListener(open)
    }

    /**
     * onTagClick is never set here, so the tag names take no taps.
     */
    override fun bindData(item: PageSearchRes) {
        name.text = item.page.name
        tags.setTags(item.page.tags)
    }
}
