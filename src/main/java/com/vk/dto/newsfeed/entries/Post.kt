package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Flags
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.photo.Photo
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.attachments.PodcastAttachment
import com.vk.dto.music.MusicTrack
import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.dalsaza.lite.NewsComment
import org.json.JSONObject

/** A wall post of the news feed: its owner, text, photos, signer and counters. */
class Post(
    val ownerId: Int,
    val postId: Int,
    val date: Int,
    val text: String,
    private val publisher: Owner?,
    val signer: Owner?,
    private val items: ArrayList<Attachment>,
    private var comments: Int,
    private var likeCount: Int,
    private var reposts: Int,
    private var liked: Boolean,
    override val isCommentable: Boolean
) : NewsEntry(), Likable, Ownable, WithAttachments {

    override val commentsCount: Int
        get() = comments

    override val likes: Int
        get() = likeCount

    override val repostsCount: Int
        get() = reposts

    override val isLiked: Boolean
        get() = liked

    var trackData: TrackData? = TrackData(null)

    /** The post's flags as the API's fields give them (see FLAG_*). */
    var flags = Flags()

    /** Why the owner's page is banned; empty when it is not. */
    var banReason = ""

    /** "post", "reply", "market", "topic", ... */
    var postType = "post"

    var isAds = false

    var isSpecialAds = false

    var canFave = true

    var isFaved = false

    /** The post that this post copies, when it is a copy. */
    var originalPost: Post? = null

    /** Where the post came from: posted here or imported from another platform. */
    var source = Source(null, null)

    class Source(val platform: Platform?, val url: String?) {
        @Suppress("EnumEntryName")
        enum class Platform { android, iphone, ipad, wphone, windows, instagram, prisma }
    }

    override val typeId: Int
        get() = 0

    override val isFavorite: Boolean
        get() = false

    override fun getOwner(): Owner? = publisher

    override fun getAttachments(): List<Attachment> = items

    override fun setCommentsCount(value: Int) {
        comments = value
    }

    override fun setLikes(value: Int) {
        likeCount = value
    }

    override fun setRepostsCount(value: Int) {
        reposts = value
    }

    override fun setLiked(value: Boolean) {
        liked = value
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeInt(date)
        s.writeString(text)
        s.writeStreamParcelable(publisher)
        s.writeStreamParcelable(signer)
        s.writeInt(items.size)
        items.forEach { s.writeStreamParcelable(it) }
        s.writeInt(commentsCount)
        s.writeInt(likes)
        s.writeInt(repostsCount)
        s.writeBoolean(isLiked)
        s.writeBoolean(isCommentable)
    }

    /** What the user's friends did with the post ("activity"); null: nothing. */
    var activity: Activity? = null

    /**
     * Friends liked the post (type ACTIVITY_LIKES: the text and their photos), or commented on it ("type": "comment",
     * ACTIVITY_COMMENTS: the comments that its card shows, "comments", and those loaded after them).
     */
    class Activity(val type: Int, val text: String, val photos: List<String>, val comments: MutableList<NewsComment>) {
        val ids: List<Int>
            get() = comments.map { it.id }
    }

    /** The post's text on a background ("poster": {"background_id"}); null: plain text. */
    var poster: Poster? = null

    /** Whether a feed shows only the first attachments of the post (visibleAttachments) until it is opened. */
    val cut = Cut()

    class Cut {
        var isEnabled = false
        var isCollapsed = true
        var visibleAttachments = 0
    }

    /** Whether a feed shows the text's first lines only. */
    val textSettings = TextSettings()

    class TextSettings {
        private var truncated = true

        val isTruncated: Boolean
            get() = truncated

        fun setTruncated(truncated: Boolean) {
            this.truncated = truncated
        }
    }

    class TrackData(var trackCode: String?) {
        fun update(trackCode: String?) {
            if (trackCode != null) {
                this.trackCode = trackCode
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Post>() {
            override fun createFromSerializer(s: Serializer): Post {
                val ownerId = s.readInt()
                val postId = s.readInt()
                val date = s.readInt()
                val text = s.readString() ?: ""
                val publisher = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                val signer = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                val items = ArrayList<Attachment>()
                repeat(s.readInt()) { s.readStreamParcelable<Attachment>(Attachment::class.java.classLoader)?.let { items.add(it) } }
                return Post(ownerId, postId, date, text, publisher, signer, items, s.readInt(), s.readInt(), s.readInt(), s.readBoolean(), s.readBoolean())
            }

            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }

        /** A post of the API's JSON; owners holds the response's profiles and groups by id (groups negative). */
        @JvmStatic
        fun parse(json: JSONObject, owners: Map<Int, Owner>): Post {
            val ownerId = if (json.has("source_id")) json.optInt("source_id") else json.optInt("owner_id")
            val postId = if (json.has("post_id")) json.optInt("post_id") else json.optInt("id")
            val items = ArrayList<Attachment>()
            val attachments = json.optJSONArray("attachments")
            for (i in 0 until (attachments?.length() ?: 0)) {
                val pollJson = attachments!!.optJSONObject(i)?.optJSONObject("poll")
                if (pollJson != null) {
                    items.add(PollAttachment(pollJson.optInt("owner_id"), pollJson.optInt("id"), pollJson.optString("question")))
                }
                attachments.optJSONObject(i)?.optJSONObject("pretty_cards")?.let { items.add(PrettyCardAttachment.parse(it)) }
                attachments.optJSONObject(i)?.optJSONObject("podcast")?.let { items.add(PodcastAttachment(MusicTrack(it))) }
                val photoJson = attachments.optJSONObject(i)?.optJSONObject("photo") ?: continue
                items.add(PhotoAttachment(Photo(photoJson)))
            }
            val post = Post(ownerId, postId, json.optInt("date"), json.optString("text"),
                    owners[ownerId], if (json.has("signer_id")) owners[json.optInt("signer_id")] else null, items,
                    json.optJSONObject("comments")?.optInt("count") ?: 0,
                    json.optJSONObject("likes")?.optInt("count") ?: 0,
                    json.optJSONObject("reposts")?.optInt("count") ?: 0,
                    json.optJSONObject("likes")?.optInt("user_likes") == 1,
                    json.optJSONObject("comments")?.optInt("can_post", 1) != 0)
            val flags = Flags.parse(json, 0)
            post.flags = flags
            flags.setFlag(FLAG_CAN_SUBSCRIBE, json.has("is_subscribed"))
            flags.setFlag(FLAG_SUBSCRIBED, json.optInt("is_subscribed") == 1)
            post.postType = json.optString("post_type", "post")
            post.banReason = json.optString("ban_reason")
            post.isAds = json.optInt("marked_as_ads") == 1
            post.isFaved = json.optBoolean("is_favorite") || json.optInt("is_favorite") == 1
            json.optJSONObject("activity")?.let { activity ->
                val photos = activity.optJSONArray("photos")
                val comments = activity.optJSONArray("comments")
                post.activity = Activity(if (activity.optString("type") == "comment") ACTIVITY_COMMENTS else ACTIVITY_LIKES, activity.optString("text"),
                    (0 until (photos?.length() ?: 0)).map { photos!!.getString(it) },
                    (0 until (comments?.length() ?: 0)).mapTo(ArrayList()) { NewsComment.parse(comments!!.getJSONObject(it), owners) })
            }
            json.optJSONObject("poster")?.let { post.poster = Poster(it.optInt("background_id")) }
            val copy = json.optJSONArray("copy_history")?.optJSONObject(0)
            if (copy != null) {
                post.originalPost = parse(copy, owners)
            }
            val platform = json.optJSONObject("post_source")?.optString("platform")
            post.source = Source(Source.Platform.values().firstOrNull { it.name == platform }, json.optJSONObject("post_source")?.optString("url"))
            return post
        }

        const val ACTIVITY_LIKES = 1
        const val ACTIVITY_COMMENTS = 2

        /** The user may subscribe to the post's owner. */
        const val FLAG_CAN_SUBSCRIBE = 262144
        /** The user is subscribed to the post's owner. */
        const val FLAG_SUBSCRIBED = 524288
    }
}
