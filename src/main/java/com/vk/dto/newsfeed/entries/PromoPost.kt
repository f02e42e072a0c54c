package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** An advertised post of the feed: the post itself, shown as the feed shows posts. */
class PromoPost(val post: Post) : NewsEntry() {
    /** What the ad network says about this placement, for the ads debug item; null for none. */
    var debugInfo: String? = null

    override val typeId: Int
        get() = 1

    override val photoKey: String?
        get() = post.photoKey

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(post)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PromoPost>() {
            override fun createFromSerializer(s: Serializer) = PromoPost(s.readStreamParcelable<Post>(Post::class.java.classLoader)!!)
            override fun newArray(size: Int) = arrayOfNulls<PromoPost>(size)
        }
    }
}
