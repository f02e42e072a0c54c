/*
 * Each bind rebuilds the block's row from the item's gateways. Every gateway gets one TextView,
 * and a tap on it hands the gateway's url to LinkProcessor.
 */
package com.vk.discover.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.links.LinkProcessor
import com.vk.dto.discover.DiscoverItem

/** The gateways block: a button a gateway, which opens its link (ref: the screen that shows it). */
class GatewaysHolder(parent: ViewGroup, private val fullWidth: Boolean, ref: String) :
    RecyclerHolder<DiscoverItem>(R.layout.discover_gateways_holder, parent) {
    private val container = itemView.findViewById<LinearLayout>(R.id.discover_gateways)

    override fun bindData(item: DiscoverItem) {
        // Holders are reused, so the previous item's buttons are removed first. A null gateways
        // list leaves the row empty.
        container.removeAllViews()
        item.gateways.orEmpty().forEach { gateway ->
            val button = TextView(itemView.context)
            button.text = gateway.title
            button.setPadding(24, 24, 24, 24)
            button.setOnClickListener { LinkProcessor.process(it.context, gateway.url) }
            // In full-width mode each button gets weight 1 over zero width, so the buttons split
            // the row evenly; three buttons take a third each. Otherwise each button wraps its
            // text.
            val params = if (fullWidth) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(button, params)
        }
    }
}
