/*
 * Inflates an offline list item holder. The message layout is used only when mode is exactly
 * SearchMode.MESSAGES; any other mode, null included, gets the peer layout.
 */
package com.vk.im.ui.components.msg_search.vc

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.R

object VhOfflineFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup, mode: SearchMode?): VhOffline {
        val layoutId = if (mode === SearchMode.MESSAGES) {
            R.layout.vkim_offline_list_item_for_msgs
        } else {
            R.layout.vkim_offline_list_item_for_peers
        }
        val view = inflater.inflate(layoutId, parent, false)

        return VhOffline(view)
    }
}
