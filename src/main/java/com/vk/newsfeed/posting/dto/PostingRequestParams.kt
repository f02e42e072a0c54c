package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.sharing.target.Target
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.attachments.GeoAttachment
import java.util.Date

/** What a wall post is published (or edited) with. A post id or a background id of -1 means none. */
class PostingRequestParams(
        val text: String,
        val attachments: List<Attachment>,
        val target: Target?,
        val friendsOnly: Boolean,
        val facebookExport: Boolean,
        val twitterExport: Boolean,
        val fromGroup: Boolean,
        val signed: Boolean,
        val postponeDate: Date?,
        val geo: GeoAttachment?,
        val markedAsAds: Boolean,
        val postId: Int,
        val commentsClosed: Boolean,
        val notificationsEnabled: Boolean,
        val posterBackgroundId: Int,
        val ownerId: Int,
        val editedEntry: NewsEntry?,
        val postFromGroup: Boolean,
        val suggestion: Boolean,
        val group: Group?,
        val source: String?
)
