/*
 * Holds mutable likes, reposts, views and comments counts that are written to a Serializer stream
 * and rebuilt through CREATOR. Equality and hashing cover all four counts.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

class Counters(
    var likes: Int,
    var reposts: Int,
    var views: Int,
    var comments: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * The order is fixed as likes, reposts, views, comments, and the reading side must follow it.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(likes)
        s.writeInt(reposts)
        s.writeInt(views)
        s.writeInt(comments)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Counters) return false

        if (likes != other.likes) return false
        if (reposts != other.reposts) return false
        if (views != other.views) return false
        if (comments != other.comments) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier hash: for likes 1 and the other counts 0, it goes 1, 31, 961,
        // 29791.
        var result = likes
        result = 31 * result + reposts
        result = 31 * result + views
        result = 31 * result + comments
        return result
    }

    override fun toString(): String {
        return "Counters(likes=$likes, reposts=$reposts, views=$views, comments=$comments)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Counters> = CountersCreator()
    }
}
