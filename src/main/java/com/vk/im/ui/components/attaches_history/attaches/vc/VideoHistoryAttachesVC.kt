/*
 * Configures the video tab of the attachment history and handles its popup menu and orientation
 * changes. Video clicks and menu-button clicks go from the adapter to the component. showMenu
 * builds a popup whose chosen entry is passed back to the component. The layout is a grid or a
 * list depending on orientation and tablet size, and updateLayoutManager rebuilds it when the
 * orientation changes.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import com.vk.core.util.Screen
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.VideoAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.VideoAttachAdapter
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.VideoAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.model.video.VideoAttachMenu
import com.vk.im.ui.views.adapter.DelegationAdapter

class VideoHistoryAttachesVC(private val context: Context, private val component: VideoAttachesComponent, peerId: Int) : BaseHistoryAttachesVC(component, peerId) {

    override val emptyListText: String = context.getString(R.string.vkim_history_attaches_empty_list_video)

    override val tabTitle: String = context.getString(R.string.vkim_history_attaches_tab_video)

    /**
     * Chosen once from the orientation at construction; later rotations go through
     * updateLayoutManager.
     */
    override val layoutManager: RecyclerView.LayoutManager = createLayoutManager(context.resources.configuration.orientation)

    override val adapter: DelegationAdapter = VideoAttachAdapter().apply {
        setCallback(object : VideoAttachCallback {
            override fun onVideoMenuClick(view: View, video: AttachVideo) {
                component.onVideoMenuClick(view, video)
            }

            override fun onVideoClick(video: AttachVideo) {
                component.onVideoClick(video)
            }
        })
    }

    private fun createLayoutManager(orientation: Int): RecyclerView.LayoutManager {
        val tablet = Screen.isTablet(context)
        val layoutManager: RecyclerView.LayoutManager
        // Any non-portrait orientation is treated as landscape, where tablets get 3 grid columns
        // and phones get 2; in portrait, tablets get 2 columns and phones get a single-column
        // list.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = if (tablet) {
                android.support.v7.widget.GridLayoutManager(context, 3)
            } else {
                android.support.v7.widget.GridLayoutManager(context, 2)
            }
        } else {
            layoutManager = if (tablet) {
                android.support.v7.widget.GridLayoutManager(context, 2)
            } else {
                LinearLayoutManager(context)
            }
        }
        return layoutManager
    }

    fun showMenu(view: View, video: AttachVideo, menuItems: List<VideoAttachMenu>) {
        val popupMenu = PopupMenu(context, view)
        for (i in 0..menuItems.size - 1) {
            // The item id is the list index, which is how the click listener maps a chosen item
            // back to its menu entry; an empty list adds no items but still shows the popup.
            popupMenu.menu.add(0, i, 0, menuItems[i].title)
        }
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                val index = menuItem.itemId
                component.onVideoMenuItemClick(menuItems[index], video)
                return true
            }
        })
        popupMenu.show()
    }

    // Keeps roughly the same items in view after swapping the layout manager
    fun updateLayoutManager(orientation: Int) {
        // Skipped when fInitialized() reports false, which leaves the current layout manager in
        // place.
        if (fInitialized()) {
            // Takes the midpoint of the visible range using integer division: with positions 4 to
            // 9 visible, it scrolls to 6 after the swap.
            val firstPos = (findFirstVisiblePosition(recyclerView) + findLastVisiblePosition(recyclerView)) / 2
            recyclerView.layoutManager = createLayoutManager(orientation)
            recyclerView.scrollToPosition(firstPos)
        }
    }

}
