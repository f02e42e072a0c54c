/*
 * Extensions that pad the inner RecyclerView of a RecyclerPaginatedView horizontally so content is
 * centered on tablets, with one of them also installing a card item decorator. Both compute the
 * same side padding. Both turn off clipToPadding so content scrolls under the padding.
 */
package com.vk.extensions

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.RecyclerPaginatedView
import com.dalsaza.lite.ui.CardItemDecorator
import com.dalsaza.lite.ui.recyclerview.Provider
import me.brasavel.appkit.utils.V
import kotlin.math.max

/**
 * Adds a card decorator to the list and centers the list on tablets.
 */
fun RecyclerPaginatedView.addCardDecoration(factory: ((RecyclerView, Boolean) -> CardItemDecorator)? = null): CardItemDecorator {
    val resourceSize = AppContextHolder.context.resources.configuration.screenWidthDp
    val recyclerView = this.recyclerView
    val isTablet = Screen.isTablet(recyclerView.context)
    // A PaginatedRecyclerAdapter is unwrapped to its inner adapter, which is then cast to
    // Provider. The boolean passed is true only on non-tablets.
    val decorator = factory?.invoke(recyclerView, !isTablet) ?: CardItemDecorator(recyclerView, recyclerView.adapter.let { if (it is PaginatedRecyclerAdapter<*>) it.adapter else it } as Provider, !isTablet)
    val listDivider = V.dp(2f)
    val sectionListDivider = V.dp(3f)
    val firstSectionListDivider = if (isTablet) V.dp(8f) else 0
    decorator.setOffsets(listDivider, sectionListDivider, firstSectionListDivider, 0)
    this.setItemDecoration(decorator)
    // Side padding keeps content about 924dp wide, with at least 16dp per side. A 1280dp-wide
    // screen gives (1280-924)/2 = 178dp; an 800dp screen gives a negative value, so 16dp is used.
    val addMargin = if (isTablet) V.dp(max(16, (resourceSize - 924) / 2).toFloat()) else 0
    this.recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    recyclerView.clipToPadding = false
    this.recyclerView.setPadding(addMargin, 0, addMargin, 0)
    return decorator
}

/**
 * Applies the same padding as addCardDecoration but adds no decorator. Tablet detection uses the
 * given context, while the width comes from the app context.
 */
fun RecyclerPaginatedView.applyCenteredPadding(context: Context) {
    val resourceSize = AppContextHolder.context.resources.configuration.screenWidthDp
    val isTablet = Screen.isTablet(context)
    val addMargin = if (isTablet) V.dp(max(16, (resourceSize - 924) / 2).toFloat()) else 0
    val recyclerView = this.recyclerView
    this.recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    recyclerView.clipToPadding = false
    this.recyclerView.setPadding(addMargin, 0, addMargin, 0)
}
