/*
 * Represents a newsfeed entry made of attachments, with publisher, post id and date. Like, comment
 * and repost state has no fields of its own: getters read the first attachment when it is a
 * PhotoAttachment, and setters write into that same photo object. With no such photo, the getters
 * fall back to zero or false and the setters do nothing. serializeTo writes the fields in a fixed
 * order that a reader must match, and equality rests only on postId, sourceId and date.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.CommentPreview
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.dalsaza.lite.attachments.PhotoAttachment

class Photos : NewsEntry, Likable, Ownable, WithAttachments {
    val comment: CommentPreview?

    private val itemCount: Int

    val date: Int
    val items: ArrayList<Attachment>?
    override fun getOwner(): Owner? = this.publisher
    /**
     * Set only when items holds exactly one entry and that entry is a photo; ownerId 5 and id 7
     * give "photo5_7".
     */
    override val photoKey: String?
        get() {
            var str: String? = null
            val items = this.items
            if (items != null && items.size == 1) {
                val photoAttachment = this.photoAttachment
                if (photoAttachment != null) {
                    val photo = photoAttachment.photo
                    if (photo != null) {
                        val sb = StringBuilder()
                        sb.append("photo")
                        sb.append(photo.ownerId)
                        sb.append('_')
                        sb.append(photo.id)
                        str = sb.toString()
                    }
                }
            }
            return str
        }
    /**
     * Follows the photoKey rule without the "photo" prefix, so ownerId 5 and id 7 give "5_7".
     */
    val photoRef: String?
        get() {
            var str: String? = null
            val items = this.items
            if (items != null && items.size == 1) {
                val photoAttachment = this.photoAttachment
                if (photoAttachment != null) {
                    val photo = photoAttachment.photo
                    if (photo != null) {
                        val sb = StringBuilder()
                        sb.append(photo.ownerId)
                        sb.append('_')
                        sb.append(photo.id)
                        str = sb.toString()
                    }
                }
            }
            return str
        }

    // The first attachment, if it is a photo.
    val photoAttachment: PhotoAttachment?
        get() {
            val list: List<*>? = this.items
            return (if (list != null) list.firstOrNull() else null) as? PhotoAttachment
        }
    val postId: Int
    val publisher: Owner?

    val type: Int
        get() {
            return this.typeId
        }

    override val status: String?
        get() = null

    val sourceId: Int

    /**
     * Fixed at 0, independent of itemCount.
     */
    val countOverride: Int
        get() = 0

    override fun getAttachments(): List<Attachment>? = this.items

    /**
     * Each counter falls back to 0 when the first attachment is not a photo or carries no photo.
     */
    override val commentsCount: Int
        get() = photoAttachment?.photo?.comments ?: 0

    override val likes: Int
        get() = photoAttachment?.photo?.likes ?: 0

    override val repostsCount: Int
        get() = photoAttachment?.photo?.reposts ?: 0

    override val isArchived: Boolean
        get() = false

    /**
     * Each flag falls back to false when there is no first photo.
     */
    override val isCommentable: Boolean
        get() = photoAttachment?.photo?.canComment ?: false

    override val isFavorite: Boolean
        get() = photoAttachment?.photo?.isFavorite ?: false

    override val isLiked: Boolean
        get() = photoAttachment?.photo?.isLiked ?: false

    override val typeId: Int

    val count: Int
        get() = this.itemCount

    /**
     * Writes go into the shared photo object, so the attachment sees the change too; with no photo
     * the value is dropped.
     */
    override fun setCommentsCount(value: Int) {
        val photo = photoAttachment?.photo
        if (photo != null) {
            photo.comments = value
        }
    }

    /**
     * Pinned and muted state are not stored by this class, so these calls have no effect.
     */
    override fun setPinned(value: Int) {
    }

    fun setFavorite(value: Boolean) {
        val photo = photoAttachment?.photo
        if (photo != null) {
            photo.isFavorite = value
        }
    }

    /**
     * Adds nothing beyond the interface behaviour, whose effect here runs through the setters
     * below.
     */
    override fun copyLikeStateFrom(entry: Likable) {
        super.copyLikeStateFrom(entry)
    }

    override fun setMuted(value: Boolean) {
    }

    override fun setLikes(value: Int) {
        val photo = photoAttachment?.photo
        if (photo != null) {
            photo.likes = value
        }
    }

    override fun setRepostsCount(value: Int) {
        val photo = photoAttachment?.photo
        if (photo != null) {
            photo.reposts = value
        }
    }

    override fun setLiked(value: Boolean) {
        val photo = photoAttachment?.photo
        if (photo != null) {
            photo.isLiked = value
        }
    }

    /**
     * Writes type, postId, sourceId, publisher, date, item size, each item, itemCount and comment,
     * in that order.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(this.type)
        serializer.writeInt(this.postId)
        serializer.writeInt(this.sourceId)
        serializer.writeStreamParcelable(this.publisher as Serializer.StreamParcelable?)
        serializer.writeInt(this.date)
        val itemList = this.items
        // Null items are written as size 0, so after reading they cannot be told apart from an
        // empty list.
        val size = if (itemList != null) itemList.size else 0
        serializer.writeInt(size)
        var i = 0
        while (i < size) {
            val currentItems = this.items
            serializer.writeStreamParcelable(if (currentItems != null) currentItems.get(i) as Serializer.StreamParcelable? else null as Serializer.StreamParcelable?)
            i++
        }
        serializer.writeInt(this.itemCount)
        serializer.writeStreamParcelable(this.comment as Serializer.StreamParcelable?)
    }

    /**
     * The type argument is stored as typeId, and comment is null unless given.
     */
    constructor(type: Int, postId: Int, sourceId: Int, publisher: Owner?, date: Int, items: ArrayList<Attachment>?, count: Int, comment: CommentPreview? = null) {
        this.typeId = type
        this.postId = postId
        this.sourceId = sourceId
        this.publisher = publisher
        this.date = date
        this.items = items
        this.itemCount = count
        this.comment = comment
    }

    /**
     * Type, publisher, items, count and comment are ignored here, so two entries that differ only
     * in those fields compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Photos || this.postId != obj.postId || this.sourceId != obj.sourceId || this.date != obj.date) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal entries hash alike; postId 1, sourceId 2
        // and date 3 give ((527+1)*31+2)*31+3 = 507473, with Int overflow wrapping.
        return (((527 + this.postId) * 31) + this.sourceId) * 31 + this.date
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Photos(type=")
        sb.append(this.typeId)
        sb.append(", postId=")
        sb.append(this.postId)
        sb.append(", sourceId=")
        sb.append(this.sourceId)
        sb.append(", publisher=")
        sb.append(this.publisher)
        sb.append(", date=")
        sb.append(this.date)
        sb.append(", items=")
        sb.append(this.items)
        sb.append(", count=")
        sb.append(this.itemCount)
        sb.append(", comment=")
        sb.append(this.comment)
        sb.append(")")
        return sb.toString()
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Photos> = PhotosCreator()
    }
}
