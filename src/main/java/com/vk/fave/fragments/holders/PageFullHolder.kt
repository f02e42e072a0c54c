package com.vk.fave.fragments.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.fave.entities.PageSearchRes
import com.vk.profile.ui.BaseProfileFragment

/** A found page's row: its name; a tap opens its profile. */
class PageFullHolder(parent: ViewGroup) : RecyclerHolder<PageSearchRes>(TextView(parent.context), parent) {
    init {
        itemView.setOnClickListener {
            val page = item.page
            BaseProfileFragment.Builder(if (page.type == "user") page.id else -page.id).open(itemView.context)
        }
    }

    override fun bindData(item: PageSearchRes) {
        (itemView as TextView).text = item.page.name
    }
}
