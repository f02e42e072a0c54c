/*
 * Builds the view for the attachment tabs. It inflates one layout, sets the toolbar title and back
 * action, gives the pager an adapter built from this controller, and links the tab strip to that
 * pager. createView must run before anything touches the lateinit view fields.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesComponent

/**
 * Вью-контроллер вкладок с фото, видео, аудио, документами и ссылками
 * @property historyAttachesComponents List<HistoryAttachesComponent>
 * @property vcCallback VcCallback
 */
class TabsHistoryAttachesVC(
    internal val historyAttachesComponents: List<HistoryAttachesComponent>,
    private val vcCallback: VcCallback
) {

    // Аттрибуты вью
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var toolbar: Toolbar

    /**
     * Создание вью
     * @param inflater LayoutInflater
     * @param parent ViewGroup
     * @return View
     */
    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // attachToRoot is false, so the caller is responsible for adding the returned view to the
        // parent.
        val view = inflater.inflate(R.layout.vkim_history_attaches_view_pager, parent, false)

        toolbar = view.findViewById(R.id.toolbar)
        with(toolbar) {
            title = inflater.context.getString(R.string.vkim_history_attaches_title)
            // Back navigation goes to the callback; the controller does no navigation itself.
            setNavigationOnClickListener { vcCallback.onBackPressed() }
        }

        viewPager = view.findViewById(R.id.vkim_viewpager)
        viewPager.adapter = TabsHistoryAttachesPagerAdapter(this)
        // The limit equals the child count, so once created, no page falls outside the retained
        // range and gets destroyed.
        viewPager.offscreenPageLimit = historyAttachesComponents.size

        tabLayout = view.findViewById(R.id.vkim_tab_layout)
        // This must come after the adapter is set, because the tabs are built from the pager's
        // adapter.
        tabLayout.setupWithViewPager(viewPager)

        return view
    }
}
