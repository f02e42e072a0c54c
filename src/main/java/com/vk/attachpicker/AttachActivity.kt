/*
 * Hosts a tab bar whose positions map to the fragment classes in tabs. Selecting a tab swaps the
 * content fragment and moves that fragment's own toolbar into the toolbar holder. After a
 * recreate, onCreate matches the restored fragment's class back to its tab instead of creating a
 * new fragment.
 */
package com.vk.attachpicker

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalsaza.lite.R
import com.vk.attachpicker.fragment.AttachDocumentsFragment
import com.vk.attachpicker.fragment.GalleryFragment
import com.vk.attachpicker.fragment.GraffitiFragment
import com.vk.attachpicker.fragment.PollPickerFragment

/**
 * The attach picker: a tab each for the gallery, a poll, a graffiti and the documents. The chosen tab's fragment fills
 * the screen under its own toolbar (SupportExternalToolbarContainer); a tab that picks something sets
 * this activity's result and finishes it.
 */
class AttachActivity : AppCompatActivity() {
    /**
     * A tab's position is its index in this list, and the class also tells which tab a restored
     * fragment belongs to.
     */
    private val tabs = listOf(
        R.string.attach_tab_gallery to GalleryFragment::class.java,
        R.string.attach_tab_poll to PollPickerFragment::class.java,
        R.string.attach_tab_graffiti to GraffitiFragment::class.java,
        R.string.attach_tab_documents to AttachDocumentsFragment::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attach_picker_activity)
        val tabLayout = findViewById<TabLayout>(R.id.attach_picker_tabs)
        for ((title, _) in tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(title), false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val current = supportFragmentManager.findFragmentById(R.id.attach_picker_content)
        // indexOfFirst gives -1 for a class not in tabs, and getTabAt(-1) is null, so then no tab
        // is selected.
        val position = if (current == null) 0 else tabs.indexOfFirst { it.second == current.javaClass }
        // Selecting fires onTabSelected and so showTab; the explicit showTab(0) below then returns
        // early because that class is already shown, and no second fragment is added.
        tabLayout.getTabAt(position)?.select()
        if (current == null) showTab(0) else showToolbar(current)
    }

    private fun showTab(position: Int) {
        val current = supportFragmentManager.findFragmentById(R.id.attach_picker_content)
        // Skips the swap when that tab's fragment is already shown, which happens on the double
        // call from onCreate.
        if (current != null && current.javaClass == tabs[position].second) return
        val fragment = tabs[position].second.newInstance()
        // Each tab gets the activity's launch extras as its arguments.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.attach_picker_content, fragment).commitNow()
        showToolbar(fragment)
    }

    private fun showToolbar(fragment: Fragment) {
        val holder = findViewById<FrameLayout>(R.id.attach_picker_toolbar_holder)
        holder.removeAllViews()
        // Toolbars are moved out of any current parent first, because addView throws for a child
        // that already has one.
        val toolbar = (fragment as? SupportExternalToolbarContainer)?.createContainer(this) ?: return
        (toolbar.parent as? ViewGroup)?.removeView(toolbar)
        holder.addView(toolbar)
    }
}
