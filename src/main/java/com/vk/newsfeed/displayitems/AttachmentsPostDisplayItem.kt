package com.vk.newsfeed.displayitems

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/** The row of several of an entry's attachments together, such as its photos. */
class AttachmentsPostDisplayItem(entry: NewsEntry, rootEntry: NewsEntry, viewType: Int, val attachments: List<Attachment>) :
    PostDisplayItem(entry, rootEntry, viewType)
