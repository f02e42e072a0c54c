package com.vk.catalog.core.view

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter

/** A section's list: a row for each block, made by the catalog's factory; the rows' events go to the presenter. */
abstract class SectionView(val recycler: RecyclerPaginatedView) {
    abstract var presenter: CatalogContract.SectionPresenter?

    abstract fun createViewHolderFactory(): CatalogViewHolderFactory

    private val factory by lazy { createViewHolderFactory() }

    val adapter = object : SimpleAdapter<Block, RecyclerHolder<Block>>() {
        override fun getItemViewType(position: Int) = factory.getViewType(getItem(position))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                factory.createViewHolder(parent, viewType) { presenter?.onEvent(it) }

        override fun onBindViewHolder(holder: RecyclerHolder<Block>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    init {
        recycler.setAdapter(adapter)
    }

    /** A block that holds its items as blocks of their own (a video each) shows them in its place. */
    fun show(blocks: List<Block>, replace: Boolean) {
        val rows = blocks.flatMap { if (it.childrenList.isEmpty()) listOf(it) else it.childrenList }
        if (replace) adapter.setItems(rows) else adapter.addItems(rows)
    }
}
