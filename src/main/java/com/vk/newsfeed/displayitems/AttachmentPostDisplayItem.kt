package com.vk.newsfeed.displayitems

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/** The row of one of an entry's attachments. */
class AttachmentPostDisplayItem(entry: NewsEntry, rootEntry: NewsEntry, viewType: Int, val attachment: Attachment) :
    PostDisplayItem(entry, rootEntry, viewType)
