package com.vk.catalog.core.holder

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.model.Block

/** Makes a catalog's rows: a view type for each block, and its row, which tells [onEvent] what its taps ask for. */
abstract class CatalogViewHolderFactory {
    abstract fun getViewType(block: Block): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int, onEvent: (CatalogEventsBase<*>) -> Unit): RecyclerHolder<Block>
}
