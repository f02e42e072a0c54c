/*
 * Backs a RecyclerView that stacks an optional gateways row, then a hint row and one row per
 * subscription counter when counters exist, then a closing groups or plain button row unless
 * footer or hint mode is on. Gateway and counter data live in two internal lists that the setters
 * replace without notifying, so changes appear only after notifyDataSetChanged. getItemCount and
 * getItemViewType derive the same row layout from the same emptiness checks plus the showFooter
 * and showHint flags. onBindViewHolder turns positions back into counter indexes by subtracting
 * the number of leading rows.
 */
package com.vk.discover

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.Dismissable
import com.vk.discover.holders.GatewaysHolder
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.Gateway
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.extensions.ViewExt
import com.vk.lists.Clearable
import com.vk.newsfeed.holders.subscriptions.SubscriptionCounterHolder
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.groups.GroupsFragment
import com.dalsaza.lite.ui.holder.RecyclerHolder

class GatewaySubscriptionsAdapter(private val hintProvider: HintDismissableProvider) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Clearable {
    /**
     * Holds all gateways in one GATEWAYS-template item, which GatewaysHolder binds as the single
     * row at position 0.
     */
    private val gatewaysItem: DiscoverItem =
        DiscoverItem(DiscoverItem.Template.GATEWAYS, gateways = ArrayList(5))
    private val subscriptionCounters: MutableList<SubscriptionCounter> = ArrayList(30)
    /**
     * At most one of these two flags is true, because each setter below clears the other; either
     * one removes the trailing button row.
     */
    private var showFooter: Boolean = false
    private var showHint: Boolean = false

    /**
     * The closing row shown when counters exist and neither footer nor hint mode is on; it binds
     * no data and opens GroupsFragment on tap.
     */
    private class GroupsButtonHolder(parent: ViewGroup) : RecyclerHolder<Any>(
        R.layout.vkim_discover_group_button,
        parent
    ), View.OnClickListener {

        override fun bindData(item: Any?) {
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Taps that ViewExt.isDoubleClick() reports as double clicks are ignored, and nothing
            // opens if the view has no context.
            if (!ViewExt.isDoubleClick()) {
                itemView.context?.let {
                    GroupsFragment.Builder()
                        .go(it)
                }
            }
        }
    }

    private fun hasGateways(): Boolean {
        return !gatewaysItem.gateways.isNullOrEmpty()
    }

    private fun hasSubscriptions(): Boolean {
        return !subscriptionCounters.isEmpty()
    }

    /**
     * Refills the list inside gatewaysItem in place and returns the adapter for chaining.
     */
    fun setGateways(gateways: List<Gateway>): GatewaySubscriptionsAdapter {
        gatewaysItem.gateways?.let {
            it.clear()
            it.addAll(gateways)
        }
        return this
    }

    /**
     * A null or empty list just empties the counters, which removes the hint row and, outside
     * footer or hint mode, leaves a plain button row.
     */
    fun setSubscriptionCounters(subscriptionCounters: List<SubscriptionCounter>?): GatewaySubscriptionsAdapter {
        this.subscriptionCounters.clear()
        if (!subscriptionCounters.isNullOrEmpty()) {
            this.subscriptionCounters.addAll(subscriptionCounters)
        }
        return this
    }

    /**
     * Empties both data sets and redraws, but leaves the footer and hint flags as they were.
     */
    override fun clear() {
        gatewaysItem.gateways?.clear()
        subscriptionCounters.clear()
        notifyDataSetChanged()
    }

    /**
     * Positions 0 and 1 depend on which blocks exist; later positions are counters except the
     * last. Example with gateways, three counters and no flags (itemCount 6): 0 GATEWAYS, 1 HINT,
     * 2 to 4 SUBSCRIPTION_COUNTER, 5 GROUPS_BUTTON.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                when {
                    hasGateways() -> TYPE_GATEWAYS
                    // Without gateways the hint row moves up to position 0.
                    hasSubscriptions() -> TYPE_HINT
                    showFooter -> TYPE_SPACER
                    showHint -> TYPE_SPACER
                    else -> TYPE_BUTTON
                }
            }
            1 -> {
                when {
                    hasGateways() -> {
                        if (hasSubscriptions()) {
                            TYPE_HINT
                        } else {
                            // With gateways but no counters, the second and last row is the plain
                            // button.
                            TYPE_BUTTON
                        }
                    }
                    hasSubscriptions() -> TYPE_SUBSCRIPTION_COUNTER
                    showFooter -> TYPE_SPACER
                    showHint -> TYPE_SPACER
                    else -> TYPE_BUTTON
                }
            }
            else -> {
                // In footer or hint mode the last row is the final counter rather than an extra
                // row: gateways, three counters and footer give itemCount 5, with position 4 bound
                // to counter index 2.
                if (position == itemCount - 1) {
                    when {
                        (showFooter || showHint) -> {
                            if (hasSubscriptions()) {
                                TYPE_SUBSCRIPTION_COUNTER
                            } else {
                                TYPE_SPACER
                            }
                        }
                        hasSubscriptions() -> {
                            TYPE_GROUPS_BUTTON
                        }
                        else -> {
                            TYPE_BUTTON
                        }
                    }
                } else {
                    TYPE_SUBSCRIPTION_COUNTER
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The gateways block is one row however many gateways it holds.
        val gatewaysBlock: Int = if (hasGateways()) {
            1
        } else {
            0
        }
        // Subscriptions add a hint row; a trailing button row appears unless footer or hint mode is set
        val counterBlock: Int = if (hasSubscriptions()) {
            subscriptionCounters.size + if (showFooter) {
                1
            } else {
                if (showHint) {
                    1
                } else {
                    2
                }
            }
        } else {
            // Without counters only the plain button row can remain, and footer or hint mode
            // removes it, so the count is 0 when there are no gateways either.
            if (showFooter ||
                showHint
            ) {
                0
            } else {
                1
            }
        }
        return gatewaysBlock + counterBlock
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Number of rows placed before the first subscription counter
        val counterPos: Int = when {
            // Gateways plus hint make two leading rows and the hint alone makes one, so with
            // gateways position 3 binds counter index 1.
            hasGateways() -> 2
            hasSubscriptions() -> 1
            else -> 0
        }
        // getOrNull skips binding when the position falls outside the counter list instead of
        // throwing.
        when (holder) {
            is GatewaysHolder -> holder.bind(gatewaysItem)
            is HintHolder -> holder.bind(hasGateways())
            is SubscriptionCounterHolder ->
                subscriptionCounters.getOrNull(position - counterPos)
                    ?.let { holder.bind(it) }
            is ButtonHolder -> holder.bind(hasGateways())
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_SPACER and any unknown id fall through to SpacerHolder.
        return when (viewType) {
            TYPE_GATEWAYS -> GatewaysHolder(
                parent,
                true,
                "gateways"
            )
            TYPE_GROUPS_BUTTON -> {
                GroupsButtonHolder(
                    parent
                )
            }
            TYPE_SUBSCRIPTION_COUNTER -> SubscriptionCounterHolder(parent)
            TYPE_BUTTON -> ButtonHolder(parent)
            TYPE_HINT -> {
                HintHolder(
                    parent,
                    hintProvider
                )
            }
            else -> SpacerHolder(parent)
        }
    }

    /**
     * Turning the footer on also turns the hint off, and the reverse holds below; neither setter
     * notifies the adapter.
     */
    fun setShowFooter(showFooter: Boolean) {
        this.showFooter = showFooter
        this.showHint = false
    }

    fun setShowHint(show: Boolean) {
        this.showHint = show
        this.showFooter = false
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct.
     */
    companion object {
        private const val TYPE_GATEWAYS = 0
        private const val TYPE_HINT = 1
        private const val TYPE_SUBSCRIPTION_COUNTER = 2
        private const val TYPE_GROUPS_BUTTON = 3
        private const val TYPE_BUTTON = 4
        private const val TYPE_SPACER = 5
    }

    /**
     * Supplies the Dismissable slot that onCreateViewHolder hands to each HintHolder;
     * GatewaysFragment implements it.
     */
    interface HintDismissableProvider {
        var dismissable: Dismissable?
    }
}
