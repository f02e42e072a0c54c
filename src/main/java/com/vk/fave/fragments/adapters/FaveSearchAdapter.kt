/*
 * Binds search results into full page rows: each position builds a PageFullHolder from its parent
 * and fills it with the item at that position. Every row reports view type 1 and block type 0.
 */
package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import com.vk.fave.entities.PageSearchRes
import com.vk.fave.fragments.holders.PageFullHolder
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.ui.recyclerview.Provider

class FaveSearchAdapter : SimpleAdapter<PageSearchRes, PageFullHolder>(), Provider {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageFullHolder {
        return PageFullHolder(parent)
    }

    override fun onBindViewHolder(holder: PageFullHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getBlockType(position: Int) = 0

    fun isFirstPosition(position: Int): Boolean {
        return position == 0
    }

    fun isLastPosition(position: Int): Boolean {
        // With no items, getItemCount() - 1 is -1, so no position counts as last.
        return position == getItemCount() - 1
    }
}
