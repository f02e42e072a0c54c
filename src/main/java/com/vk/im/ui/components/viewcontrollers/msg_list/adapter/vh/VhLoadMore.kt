/*
 * Makes a message-list row act as a load-more button: each bind sets a click listener that reports
 * the tap to the bound callback.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View

import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class VhLoadMore(itemView: View) : VhBase(itemView) {
    companion object

    private val view: View = itemView

    override fun bind(args: VhBindArgs) {
        // The listener replaces any earlier one. A tap does nothing when the bind arguments carry
        // no callback.
        view.setOnClickListener { args.callback?.onLoadMoreClick() }
    }
}
