/*
 * A search view for the video catalog that turns on sticky headers, sizes its grid from the screen
 * height and builds rows with the video view holder factory.
 */
package com.vk.catalog.video.c

import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.ui.view.CatalogSearchParametersView
import com.vk.catalog.core.view.SearchView
import com.vk.catalog.video.R
import com.vk.catalog.video.holder.VideoCatalogViewHolderFactory
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.core.view.ModernSearchView
import com.vk.lists.RecyclerPaginatedView

class VideoSearchView(
        searchView: RecyclerPaginatedView,
        searchHeader: ModernSearchView,
        loadingView: View,
        viewPager: ViewPager,
        tabLayout: TabLayout,
        appBarLayout: AppBarLayout,
        shadowView: AppBarShadowView,
        searchParametersView: CatalogSearchParametersView,
        presenterSearch: CatalogContract.SearchPresenter?,
        presenterCatalog: CatalogContract.CatalogPresenter?
) : SearchView(
        searchView, searchHeader, loadingView, viewPager, tabLayout, appBarLayout,
        shadowView, searchParametersView, presenterSearch, presenterCatalog
) {
    override val canUseStickyHeaders: Boolean
        get() = true

    /**
     * Two and a half times the items per screen, truncated: 16 items per screen gives 40.
     */
    override fun getColumnCount() = (getItemsPerScreen() * 2.5).toInt()

    /**
     * Screen height over the small item height in pixels, doubled and truncated; for example 1920
     * over 240 is 8, giving 16.
     */
    override fun getItemsPerScreen() = ((Screen.getHeight().toFloat() /
            context.resources.getDimension(R.dimen.video_catalog_small_content_item_height)) * 2).toInt()

    override fun createViewHolderFactory() = VideoCatalogViewHolderFactory()
}
