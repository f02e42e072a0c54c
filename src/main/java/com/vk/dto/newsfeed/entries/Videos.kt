/*
 * Models a feed entry of videos from an owner, exposing likes, comments, reposts, views and marks
 * through the Likable, Ownable and WithAttachments contracts under type id 2. It keeps no counters
 * of its own: the getters read, and the setters write, the VideoFile inside the first item when
 * that item is a VideoAttachment, so changes land on that shared object. The entry goes to and
 * from a Serializer stream as sourceId, publisher, date, an item count with its items, and the
 * comment preview; fromVideoFile wraps a single VideoFile.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.CommentPreview
import com.vk.dto.newsfeed.Owner
import com.dalsaza.lite.attachments.VideoAttachment

class Videos(val sourceId: Int, val publisher: Owner?, val date: Int, val items: ArrayList<Attachment>?,
             val comment: CommentPreview? = null) : com.vk.dto.newsfeed.Likable, com.vk.dto.newsfeed.Ownable, com.vk.dto.newsfeed.WithAttachments, NewsEntry() {
    /**
     * Only the first item is consulted. On an empty list this is null, and every getter below
     * that goes through this property returns its default.
     */
    val videoAttachment: VideoAttachment?
        get() = items?.firstOrNull() as? VideoAttachment

    val ownerItemId: String?
        get() {
            // The id is built only when the list holds exactly one item and that item is a
            // VideoAttachment. For ownerId -5 and videoId 42 it reads "-5_42", and two or more
            // items give null.
            if (items != null && items.size == 1) {
                (items.first() as? VideoAttachment)?.let { video ->
                    return "${video.getVideoFile().ownerId}_${video.getVideoFile().videoId}"
                }
            }
            return null
        }

    override val commentsCount: Int
        get() = videoAttachment?.getVideoFile()?.comments ?: 0

    override val isCommentable: Boolean
        get() = true

    override val isFavorite: Boolean
        get() = false

    override val typeId: Int
        get() = 2

    fun getTypedOwnerItemId(): String? {
        // Same rule as ownerItemId, with a "video" prefix, so the same example gives "video-5_42".
        if (items != null && items.size == 1) {
            (items.first() as? VideoAttachment)?.let { video ->
                return "video${video.getVideoFile().ownerId}_${video.getVideoFile().videoId}"
            }
        }
        return null
    }

    override val isLiked: Boolean
        get() = videoAttachment?.getVideoFile()?.liked ?: false

    fun isLikeAvailable(): Boolean {
        return videoAttachment?.getVideoFile()?.likeAvailable ?: false
    }

    override val likes: Int
        get() = videoAttachment?.getVideoFile()?.likes ?: 0

    fun getViewsCount(): Int {
        return videoAttachment?.getVideoFile()?.views ?: 0
    }

    override val repostsCount: Int
        get() = videoAttachment?.getVideoFile()?.reposts ?: 0

    fun setMarkedFlag(mark: Boolean) {
        // When the first item is not a video attachment the assignment is skipped, as in the other
        // setters that go through videoAttachment.
        videoAttachment?.getVideoFile()?.marked = mark
    }

    fun isMarked(): Boolean {
        return videoAttachment?.getVideoFile()?.marked ?: false
    }

    fun canRepost(): Boolean {
        return videoAttachment?.getVideoFile()?.canRepost ?: false
    }

    fun getTrackCode(): String? {
        return videoAttachment?.getVideoFile()?.trackCode
    }

    override fun getOwner(): Owner? {
        return publisher
    }

    override fun getAttachments(): List<Attachment>? {
        return items
    }

    fun setLikeAvailable(likeAvailable: Boolean) {
        return
    }

    fun setViewsCount(viewsCount: Int) {
        videoAttachment?.getVideoFile()?.views = viewsCount
    }

    // The tree has no inline video player, so no autoplay keeps a copy of the video file to update too.
    override fun setLiked(isLiked: Boolean) {
        videoAttachment?.getVideoFile()?.let {
            // On each call, whether liking or unliking, the like time is reset to 0 before the
            // flag changes.
            it.setLikeTime(0L)
            it.liked = isLiked
        }
    }

    override fun setLikes(likesCount: Int) {
        videoAttachment?.getVideoFile()?.likes = likesCount
    }

    override fun setCommentsCount(commentsCount: Int) {
        videoAttachment?.getVideoFile()?.comments = commentsCount
    }

    override fun setRepostsCount(resharesCount: Int) {
        videoAttachment?.getVideoFile()?.reposts = resharesCount
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(sourceId)
        s.writeStreamParcelable(publisher)
        s.writeInt(date)
        // Null items are written as a count of 0, so a restored entry gets an empty list rather
        // than null.
        val idsSize = items?.size ?: 0
        s.writeInt(idsSize)
        for (i in 0 until idsSize) {
            s.writeStreamParcelable(items?.get(i))
        }

        s.writeStreamParcelable(comment)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Videos) return false

        if (sourceId != other.sourceId) return false
        // Entries match on sourceId, items and date, while publisher and comment are ignored here
        // and in hashCode. An entry whose items are null equals no instance but itself.
        if (items != null) {
            if (items != other.items) return false
        } else return false

        if (date != other.date) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + sourceId
        result = 31 * result + date
        return result
    }

    override fun toString(): String {
        return "Videos(sourceId=$sourceId, publisher=$publisher, date=$date, items=$items, comment=$comment)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Videos> = object : Serializer.Creator<Videos> {
            override fun newArray(size: Int): Array<Videos?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): Videos? {
                val sourceId = s.readInt()
                val publisher = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                val date = s.readInt()
                val idsSize = s.readInt()
                // The count read first sizes the list, and each item has to be present: a null
                // attachment makes the !! throw.
                val items = ArrayList<Attachment>(idsSize)
                for (i in 0 until idsSize) {
                    items.add(s.readStreamParcelable<Attachment>(Attachment::class.java.classLoader)!!)
                }
                val comment = s.readStreamParcelable<CommentPreview>(CommentPreview::class.java.classLoader)
                return Videos(sourceId, publisher, date, items, comment)
            }
        }

        @JvmStatic
        fun fromVideoFile(video: VideoFile): Videos {
            // The video's ownerId becomes sourceId, with no publisher and date 0. Because the list
            // holds this single item, ownerItemId and getTypedOwnerItemId return an id.
            return Videos(video.ownerId, null, 0, arrayListOf(VideoAttachment(video)))
        }
    }
}
