/*
 * Holds the DocumentsPage list and a parallel list of titles for a ViewPager, builds each page's
 * view on demand, and forwards selection updates to every page. setPages replaces both lists
 * together. Titles are looked up at the same position as pages, so pageTitles needs at least as
 * many entries as list, or getPageTitle throws for the missing positions.
 */
package com.vk.attachpicker.fragment

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.api.Document

/** The documents tab's pages by type, with their titles. */
class DocumentsPagerAdapter : PagerAdapter() {
    private val pages = ArrayList<DocumentsPage>()
    private val titles = ArrayList<String>()

    fun setPages(list: List<DocumentsPage>, pageTitles: List<String>) {
        pages.clear()
        pages.addAll(list)
        titles.clear()
        titles.addAll(pageTitles)
        notifyDataSetChanged()
    }

    fun updateItem(document: Document) = pages.forEach { it.updateItem(document) }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int) = titles[position]

    /**
     * instantiateItem returns the page's view itself as the page key, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        pages[position].createView(container.context).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
     * setPages shows freshly built views.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE
}
