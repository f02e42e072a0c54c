/*
 * Wraps a PageHeaderHolder as a function, so invoking it with a page hands the click to
 * PageHeaderHolder.dispatchItemClick.
 */
package com.vk.fave.fragments.holders

import com.vk.fave.entities.FavePage

internal class PageHeaderHolderAdapter(private val holder: PageHeaderHolder) : (FavePage) -> Unit {

    override fun invoke(page: FavePage) {
        onPageClicked(page)
    }

    fun onPageClicked(page: FavePage) {
        PageHeaderHolder.dispatchItemClick(holder, page)
    }

}
