/*
 * Feeds a ViewPager with one page per component held by TabsHistoryAttachesVC. Each page's view is
 * built by its component when instantiated and torn down by it when destroyed.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** One page for each media type's component, titled by its tab. */
class TabsHistoryAttachesPagerAdapter(private val vc: TabsHistoryAttachesVC) : PagerAdapter() {
    /**
     * This is a getter, so every call reads the list from the view controller afresh instead of
     * keeping a list taken at construction.
     */
    private val components get() = vc.historyAttachesComponents

    override fun getCount(): Int = components.size

    override fun getPageTitle(position: Int): CharSequence = components[position].tabTitle

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        components[position].createView(container, null).also { container.addView(it) }

    /**
     * The view leaves the container before its component drops it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        components[position].destroyView()
    }
}
