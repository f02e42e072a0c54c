package com.dalsaza.lite.api.newsfeed

/** newsfeed.getLiked: a page of what the user liked, of one kind (filter) or of all (null). */
class FeedLikesGet(filter: String?, startFrom: String?, count: Int) : NewsfeedGet("newsfeed.getLiked", startFrom, count) {
    init {
        if (filter != null) {
            param("filter", filter)
        }
    }
}
