package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.im.engine.models.Profile

/** A row of the message list. */
abstract class VhBase(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(args: VhBindArgs)

    /** A profile that the row may show has changed. */
    open fun onProfileChanged(user: Profile) {}
}
