package com.vk.catalog.core.holder

import android.content.Context
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.model.Block

/** Makes a catalog's rows: a view type for each block, and its row, which tells [onEvent] what its taps ask for. */
abstract class CatalogViewHolderFactory {
    abstract fun getViewType(block: Block): Int

    /** How many of the block's items show at once; null when the block's row does not say. */
    open fun getVisibleCount(context: Context, block: Block): Int? = null

    /** The width in pixels of the block's image [index]; null when its row shows none. */
    open fun getImageWidth(context: Context, block: Block, index: Int): Int? = null

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int, onEvent: (CatalogEventsBase<*>) -> Unit): RecyclerHolder<Block>
}
