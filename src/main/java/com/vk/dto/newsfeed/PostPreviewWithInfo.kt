package com.vk.dto.newsfeed

import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.ApiApplication
import com.vk.dto.newsfeed.entries.NewsEntry

/** A post's preview (null when it could not be read) with the app and the community it comes with. */
class PostPreviewWithInfo(val post: NewsEntry?, val app: ApiApplication, val group: Group)
