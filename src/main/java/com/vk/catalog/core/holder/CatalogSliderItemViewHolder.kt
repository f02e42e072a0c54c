/*
 * Renders a Block as a horizontal RecyclerView that is the holder's own itemView. bindData
 * replaces the adapter's items with the block's items. A tap turns the tapped view's tag into an
 * OpenVideo for onEvent. On every scroll, the item just past the last visible one is passed to
 * ImagePreloader.
 */
package com.vk.catalog.core.holder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.R
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.events.OpenVideo
import com.vk.catalog.core.model.Block
import com.vk.lists.SimpleAdapter

/**
 * A block laid out as a slider: its items side by side (links in CatalogSliderLinkViewHolder), a
 * tap opening the item; as the slider scrolls, the images of the items about to show are fetched
 * ahead (ImagePreloader).
 */
class CatalogSliderItemViewHolder(parent: ViewGroup, factory: CatalogViewHolderFactory, onEvent: (CatalogEventsBase<*>) -> Unit) :
        RecyclerHolder<Block>(RecyclerView(parent.context), parent) {
    /**
     * The tag is whatever the item's holder stored on its view when it was bound.
     */
    private val click = View.OnClickListener { onEvent(OpenVideo(it.tag)) }

    /**
     * Every item gets a CatalogSliderLinkViewHolder sized by R.dimen.catalog_slider_image_width,
     * whatever the item is.
     */
    val adapter = object : SimpleAdapter<Any, RecyclerHolder<Any>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CatalogSliderLinkViewHolder(click, parent, listOf(R.dimen.catalog_slider_image_width))

        override fun onBindViewHolder(holder: RecyclerHolder<Any>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    init {
        val slider = itemView as RecyclerView
        slider.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        slider.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        slider.adapter = adapter
        val preloader = ImagePreloader(this, factory)
        slider.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Example: with items 0 to 3 visible, next is 4, which is preloaded only if
                // itemCount exceeds 4.
                val next = (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                // When nothing is visible, the last visible position is -1 and next is 0, so the
                // lower bound of 1 skips it; the upper bound keeps next inside the list.
                if (next in 1 until adapter.itemCount) preloader.preload(next)
            }
        })
    }

    /**
     * Each bind replaces all items, so a reused holder shows only its new block.
     */
    override fun bindData(item: Block) {
        @Suppress("UNCHECKED_CAST")
        adapter.setItems(item.getItems() as List<Any>)
    }
}
