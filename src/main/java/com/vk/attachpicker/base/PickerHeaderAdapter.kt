/*
 * Header factory that asks for one header before the first item and for none between items or
 * after the last one. The header holder comes from the supplied ViewHolderCreator. That creator's
 * wildcard type is cast once so create() can be called, and its result is cast to
 * RecyclerView.ViewHolder, so the creator must build one. Binding does nothing, so whatever the
 * header shows is set when the holder is created.
 */
package com.vk.attachpicker.base

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.core.serialize.Serializer
import com.vk.lists.HeaderAdapter
import com.dalsaza.lite.ui.holder.RecyclerHolder

internal class PickerHeaderAdapter<T : Serializer.StreamParcelable>(
    viewHolderCreator: ViewHolderCreator<T, out RecyclerHolder<T>>
) : HeaderAdapter.HeaderFactory<T> {

    @Suppress("UNCHECKED_CAST")
    private val creator = viewHolderCreator as ViewHolderCreator<T, RecyclerHolder<T>>

    // View type of the header row
    override fun getViewType(): Int {
        return 1
    }

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return creator.create(parent as ViewGroup) as RecyclerView.ViewHolder
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun needsHeaderBefore(firstItem: T): Boolean {
        return true
    }

    override fun needsHeaderBetween(item1: T, item2: T, position1: Int, position2: Int): Boolean {
        return false
    }

    override fun needsHeaderAfter(lastItem: T): Boolean {
        return false
    }
}
