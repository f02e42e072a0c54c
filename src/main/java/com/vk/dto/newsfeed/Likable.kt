package com.vk.dto.newsfeed

/** Something that the user can like, comment and repost, with its counters. */
interface Likable {
    val commentsCount: Int
    val likes: Int
    val repostsCount: Int
    val isCommentable: Boolean
    val isFavorite: Boolean
    val isLiked: Boolean

    fun setCommentsCount(value: Int)
    fun setLikes(value: Int)
    fun setRepostsCount(value: Int)
    fun setLiked(value: Boolean)

    /** Takes the other's liked flag and like count. */
    fun copyLikeStateFrom(entry: Likable) {
        setLiked(entry.isLiked)
        setLikes(entry.likes)
    }
}
