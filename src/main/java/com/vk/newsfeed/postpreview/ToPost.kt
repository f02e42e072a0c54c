/*
 * Adapts a stream of news entries to posts by casting each entry, so any entry that is not a Post
 * throws ClassCastException.
 */
package com.vk.newsfeed.postpreview

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import io.reactivex.functions.Function

object ToPost : Function<NewsEntry, Post> {

    override fun apply(entry: NewsEntry): Post {
        return entry as Post
    }
}
