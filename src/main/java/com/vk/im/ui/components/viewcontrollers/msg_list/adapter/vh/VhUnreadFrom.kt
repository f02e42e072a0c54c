/*
 * A row holder that keeps its inflated view as it is; nothing in the bind arguments reaches it.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

/** The mark above the first unread message. */
class VhUnreadFrom(itemView: View) : VhBase(itemView) {
    /**
     * Binding changes nothing, so a recycled holder needs no reset.
     */
    override fun bind(args: VhBindArgs) {}
}
