/*
 * Inflates the unread-from row and wraps it in a VhUnreadFrom holder without attaching it to the
 * parent.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import com.vk.im.ui.R

class VhUnreadFromFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup): VhUnreadFrom =
            VhUnreadFrom(inflater.inflate(R.layout.vkim_msg_list_item_unread_from, parent, false))
}
