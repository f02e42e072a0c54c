package com.vk.discover

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.util.Dismissable
import com.vk.search.fragment.DiscoverSearchFragment

/** The title over the subscriptions; a tap explains them in a hint that the screen keeps (to close it). */
class HintHolder(parent: ViewGroup, private val hintProvider: GatewaySubscriptionsAdapter.HintDismissableProvider) :
    RecyclerHolder<Boolean>(R.layout.discover_gateways_hint, parent) {
    init {
        itemView.setOnClickListener { anchor ->
            val text = TextView(anchor.context)
            text.setText(R.string.discover_subscriptions_hint)
            val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popup.showAsDropDown(anchor)
            hintProvider.dismissable = Dismissable { popup.dismiss() }
        }
    }

    /** afterGateways: the row follows the gateways block, so it needs no top gap. */
    override fun bindData(afterGateways: Boolean) {
        itemView.setPadding(itemView.paddingLeft, if (afterGateways) 0 else itemView.paddingBottom, itemView.paddingRight, itemView.paddingBottom)
    }
}

/** The row that invites to find something to follow, when there are no subscriptions: opens the search. */
class ButtonHolder(parent: ViewGroup) : RecyclerHolder<Boolean>(R.layout.discover_gateways_button, parent) {
    init {
        itemView.setOnClickListener { DiscoverSearchFragment.DiscoverSearchBuilder().go(it.context) }
    }

    override fun bindData(afterGateways: Boolean) {
        (itemView as TextView).setText(if (afterGateways) R.string.discover_find_more else R.string.discover_find)
    }
}

/** The empty row that keeps room at the list's end (under its footer or hint). */
class SpacerHolder(parent: ViewGroup) : RecyclerHolder<Any>(View(parent.context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.resources.getDimensionPixelSize(R.dimen.discover_spacer))
}, parent)
