/*
 * Lays a post's photo attachments side by side in one row, built in code with no layout file. The
 * display-item bind stores the photos before handing over to the base bind. bind(item) then clears
 * the row and adds one equal-width image per stored photo.
 */
package com.vk.newsfeed.holders.attachments

import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.displayitems.AttachmentsPostDisplayItem
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** A post's photos side by side; a tap opens the photo viewer at that photo. */
class PhotosCollageHolder(parent: ViewGroup) : BaseNewsEntryHolder<NewsEntry>(LinearLayout(parent.context), parent) {
    private val row = itemView as LinearLayout
    private var photos: List<PhotoAttachment> = emptyList()

    init {
        // The row's height is whatever Screen.dp(160) returns.
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(160))
    }

    override fun bind(displayItem: PostDisplayItem) {
        // A display item of another kind, or one without attachments, gives an empty list, so the
        // row stays empty.
        photos = (displayItem as? AttachmentsPostDisplayItem)?.attachments.orEmpty().filterIsInstance<PhotoAttachment>()
        super.bind(displayItem)
    }

    override fun bind(item: NewsEntry) {
        row.removeAllViews()
        photos.forEachIndexed { index, attachment ->
            val image = VKImageView(row.context)
            image.load(attachment.imageUrl)
            // Each image opens the viewer on all of the row's photos, starting at its own place: a
            // tap on the third image opens it at index 2.
            image.setOnClickListener { PhotoViewer(it.context, photos.map { p -> p.photo }, index, null).show() }
            // Width 0 with weight 1 splits the row evenly; three photos each take a third.
            row.addView(image, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
