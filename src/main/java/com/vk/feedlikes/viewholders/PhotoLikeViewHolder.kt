package com.vk.feedlikes.viewholders

import android.view.ViewGroup
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.util.Screen
import com.vk.dto.photo.Photo
import com.vk.imageloader.view.VKImageView

/**
 * A liked photo's cell in its row (parent); a tap opens the photo viewer over the row's photos
 * (photoSource) at this one, kept in viewer while it shows.
 */
class PhotoLikeViewHolder(val parent: ViewGroup, val photoSource: List<Photo>) :
    RecyclerHolder<Photo>(VKImageView(parent.context), parent) {
    var viewer: PhotoViewer? = null

    init {
        itemView.layoutParams = ViewGroup.LayoutParams(Screen.dp(120), Screen.dp(120))
        itemView.setOnClickListener {
            viewer = PhotoViewer(itemView.context, photoSource, photoSource.indexOf(item).coerceAtLeast(0),
                PhotoLikeViewHolderViewerCallback(this).invoke()).also { it.show() }
        }
    }

    override fun bindData(item: Photo) {
        (itemView as VKImageView).load(item.url)
    }
}
