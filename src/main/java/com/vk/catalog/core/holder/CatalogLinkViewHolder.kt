package com.vk.catalog.core.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.R
import com.vk.catalog.core.api.dto.CatalogLink
import com.vk.imageloader.view.VKImageView

/**
 * A catalog link from [layout]: its image at the width of [imagesSizeResId]'s first dimension, its
 * title in at most [titleLines] lines and its subtitle. A tap goes to [clickListener] with the link
 * as the view's tag.
 */
open class CatalogLinkViewHolder(
    layout: Int,
    clickListener: View.OnClickListener,
    parent: ViewGroup,
    private val imagesSizeResId: List<Int>,
    titleLines: Int
) : RecyclerHolder<Any>(layout, parent) {
    private val image = itemView.findViewById<VKImageView>(R.id.catalog_link_image)
    private val title = itemView.findViewById<TextView>(R.id.catalog_link_title)
    private val subtitle = itemView.findViewById<TextView>(R.id.catalog_link_subtitle)

    init {
        itemView.setOnClickListener(clickListener)
        title.maxLines = titleLines
    }

    override fun bindData(item: Any) {
        val link = item as CatalogLink
        itemView.tag = link
        title.text = link.title
        subtitle.text = link.subtitle
        image.load(link.getImageUrl(0, itemView.resources.getDimensionPixelSize(imagesSizeResId.first())))
    }
}
