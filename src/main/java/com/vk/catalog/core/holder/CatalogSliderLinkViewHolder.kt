/*
 * A CatalogLinkViewHolder for slider items that passes the slider item layout and the fixed value
 * 2.
 */
package com.vk.catalog.core.holder

import android.view.View
import android.view.ViewGroup
import com.vk.catalog.core.R

class CatalogSliderLinkViewHolder(
    clickListener: View.OnClickListener,
    parent: ViewGroup,
    imagesSizeResId: List<Int>
) : CatalogLinkViewHolder(R.layout.catalog_link_slider_item, clickListener, parent, imagesSizeResId, 2)
