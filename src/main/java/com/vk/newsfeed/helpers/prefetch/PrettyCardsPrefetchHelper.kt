/*
 * Lists the photos of a card row's cards so that PrefetchHelper.prefetch can warm the image cache
 * for them.
 */
package com.vk.newsfeed.helpers.prefetch

import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.newsfeed.displayitems.AttachmentPostDisplayItem

/** The photos of a row of cards. */
class PrettyCardsPrefetchHelper : PrefetchHelper() {
    /**
     * Any other row, or an attachment that is not a card attachment, gives an empty list, so
     * nothing is prefetched.
     */
    private fun cards(displayItem: PostDisplayItem) = ((displayItem as? AttachmentPostDisplayItem)?.attachment as? PrettyCardAttachment)?.cards.orEmpty()

    override fun countItems(displayItem: PostDisplayItem) = cards(displayItem).size

    /**
     * An index past the end, or a card without a photo, gives null and is skipped.
     */
    override fun getImageUrl(displayItem: PostDisplayItem, index: Int) = cards(displayItem).getOrNull(index)?.photo
}
