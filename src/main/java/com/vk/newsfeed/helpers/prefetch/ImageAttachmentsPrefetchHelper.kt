/*
 * Prefetches the image attachments of AttachmentsPostDisplayItem rows, counting only
 * ImageAttachment entries and addressing them by their position among images alone.
 */
package com.vk.newsfeed.helpers.prefetch

import com.vk.newsfeed.displayitems.AttachmentsPostDisplayItem
import com.dalsaza.lite.attachments.ImageAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem

class ImageAttachmentsPrefetchHelper : PrefetchHelper() {
    override fun countItems(displayItem: PostDisplayItem): Int {
        return (displayItem as? AttachmentsPostDisplayItem)?.attachments?.count { it is ImageAttachment } ?: 0
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        // The index counts images only: with [photo, audio, photo], index 1 skips the audio and
        // returns the second photo's URL; an index past the last image gives null.
        var imageCount = 0
        for (att in (displayItem as? AttachmentsPostDisplayItem)?.attachments.orEmpty()) {
            if (att is ImageAttachment) {
                if (imageCount == index) {
                    return att.imageUrl
                }
                ++imageCount
            }
        }
        return null
    }
}
