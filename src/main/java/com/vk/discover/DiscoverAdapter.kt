package com.vk.discover

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.media.VideoRecyclerViewHelper
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.articles.preload.WebCacheRecyclerViewHelper
import com.vk.discover.holders.BasePostHolder
import com.vk.discover.holders.GatewaysHolder
import com.vk.discover.holders.PostHolder
import com.vk.dto.discover.DiscoverItem
import com.vk.hints.HintDismissable
import com.vk.lists.Clearable

/**
 * The discover grid's blocks: a post's block takes one of the grid's two columns, the others (title,
 * gateways) a whole row. The title shows only where the layout version has one. (hintDismissable: the
 * screen that keeps the hint shown over it.)
 */
class DiscoverAdapter(
    hintDismissable: HintDismissable,
    private val config: DiscoverUiConfig,
    private val callback: BasePostHolder.Callback,
    private val isTabMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Clearable, VideoRecyclerViewHelper.AutoPlayProvider,
    WebCacheRecyclerViewHelper.Provider {

    val list = ArrayList<DiscoverItem>()
    private var recyclerView: RecyclerView? = null

    private class TitleHolder(parent: ViewGroup) : RecyclerHolder<DiscoverItem>(R.layout.discover_title_holder, parent) {
        override fun bindData(item: DiscoverItem) {
            (itemView as TextView).text = item.title
        }
    }

    fun addItems(items: List<DiscoverItem>) {
        val shown = items.filter { it.template != DiscoverItem.Template.TITLE || config.showTitle }
            .filter { it.template == DiscoverItem.Template.SINGLE || it.template == DiscoverItem.Template.TITLE || it.template == DiscoverItem.Template.GATEWAYS }
        val start = list.size
        list.addAll(shown)
        notifyItemRangeInserted(start, shown.size)
    }

    fun setItems(items: List<DiscoverItem>) {
        list.clear()
        addItems(items)
        notifyDataSetChanged()
    }

    fun getSpanSize(position: Int): Int = if (list.getOrNull(position)?.template?.isSingle == true) 1 else 2

    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    fun refresh() = notifyDataSetChanged()

    fun updateItem(position: Int) = notifyItemChanged(position)

    /** The bound holder of the row, if it is on screen. */
    fun findHolder(position: Int): RecyclerView.ViewHolder? = recyclerView?.findViewHolderForAdapterPosition(position)

    /** The grid's rows have no lists of their own to rewind: the screen scrolls the grid. */
    fun scrollToTop() {
        recyclerView?.stopScroll()
    }

    override fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = list[position].template.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (DiscoverItem.Template.values()[viewType]) {
            DiscoverItem.Template.TITLE -> TitleHolder(parent)
            DiscoverItem.Template.GATEWAYS -> GatewaysHolder(parent, !isTabMode, "discover")
            else -> PostHolder(parent, callback)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecyclerHolder<DiscoverItem>).bind(list[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** No block plays a video inline. */
    override fun getAutoPlayCount() = 0

    /** No block shows an article, whose page the web cache would fetch ahead. */
    override fun getUrl(position: Int): String? = null
}
