/*
 * Lays the bound pages out as text labels in a horizontally scrolling row, rebuilt on every bind.
 * Each label's tap passes its page to one handler, made per bind for this holder.
 */
package com.vk.fave.fragments.holders

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.fave.entities.FavePage
import com.vk.profile.ui.BaseProfileFragment

/** The faves' header: the faved people and communities (fave.getPages) side by side; a tap opens the page's profile. */
class PageHeaderHolder(parent: ViewGroup) : RecyclerHolder<List<FavePage>>(HorizontalScrollView(parent.context), parent) {
    private val pages = LinearLayout(parent.context)

    init {
        (itemView as HorizontalScrollView).addView(pages)
    }

    override fun bindData(item: List<FavePage>) {
        // Drops the previous bind's labels, or a rebound holder would show old and new pages
        // together; an empty list leaves the row empty.
        pages.removeAllViews()
        val onClick = PageHeaderHolderAdapter(this)
        for (page in item) {
            pages.addView(TextView(itemView.context).apply {
                text = page.name
                setPadding(24, 16, 24, 16)
                setTextColor(0xff2a5885.toInt())
                setOnClickListener { onClick(page) }
            })
        }
    }

    private fun onItemClick(page: FavePage) {
        // This uses the same id rule as the found-page row: a "user" keeps its id, and any other
        // type opens by the negated id.
        BaseProfileFragment.Builder(if (page.type == "user") page.id else -page.id).open(itemView.context)
    }

    companion object {
        /**
         * Gives code outside the class a static way in to the private onItemClick.
         */
        @JvmStatic
        fun dispatchItemClick(holder: PageHeaderHolder, page: FavePage) = holder.onItemClick(page)
    }
}
