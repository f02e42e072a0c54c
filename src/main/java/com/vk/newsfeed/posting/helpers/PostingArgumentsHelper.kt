/*
 * Reads the composer's launch Bundle through typed getters that substitute defaults for absent
 * keys, and pushes an edited post's or comment's content into the composer. Flags default to false
 * and ids to 0 or -1. Keys whose absence matters, the draft id and the poster, return null
 * instead. applyEditedEntry needs the presenters and the attachments helper to be ready, because
 * it writes text, attachments and owner through them.
 */
package com.vk.newsfeed.posting.helpers

import android.os.Bundle
import android.os.Parcelable
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Poster
import com.vk.newsfeed.posting.HeaderPostingContracts
import com.vk.newsfeed.posting.TextPostingContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.vk.newsfeed.posting.dto.CommentNewsEntry
import com.dalsaza.lite.api.board.BoardComment
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

/** Reads the composer's arguments (the keys of `PostingFragment.Builder`) and applies an edited entry. */
class PostingArgumentsHelper(
        private val args: Bundle,
        private val textPresenter: TextPostingContracts.TextPresenter?,
        private val presenter: PostingPresenter,
        private val headerPresenter: HeaderPostingContracts.HeaderPresenter?,
        private val attachmentsHelper: PostingAttachmentsHelper
) {
    /**
     * Every flag getter goes through this, so an absent key always reads as false.
     */
    private fun flag(key: String) = args.getBoolean(key, false)

    fun getOwnerId(): Int = args.getInt(OWNER_ID, 0)
    fun getGroupId(): Int = args.getInt(GROUP_ID, 0)

    /**
     * A group id of 0 counts as no group. Otherwise a Group is built from the id, name and photo
     * keys, and the name and photo may be null.
     */
    fun getGroup(): Group? {
        if (getGroupId() == 0) {
            return null
        }
        val group = Group()
        group.id = getGroupId()
        group.name = args.getString(GROUP_NAME)
        group.photo = args.getString(GROUP_PHOTO)
        return group
    }

    fun isGroupLocked() = flag(GROUP_LOCKED)
    fun getText(): String = args.getString(TEXT) ?: ""
    fun getPhotoUri(): String = args.getString(PHOTO_URI) ?: ""
    fun getPhotoUris(): List<String> = args.getStringArrayList(PHOTO_URIS) ?: emptyList()
    fun getAttachments(): List<Parcelable?> = args.getParcelableArrayList<Parcelable>(ATTACHMENTS) ?: emptyList()
    fun getEditedEntry(): NewsEntry? = args.getParcelable(EDITED_ENTRY)
    fun isEditMode() = getEditedEntry() != null
    /**
     * -1 when no post id was passed, the same "none" value that PostingRequestParams uses.
     */
    fun getPostId(): Int = args.getInt(POST_ID, -1)
    fun getSource(): String? = args.getString(SOURCE)
    /**
     * containsKey separates "no draft" (null) from a stored id of 0, which getLong alone would
     * return for both.
     */
    fun getDraftId(): Long? = if (args.containsKey(DRAFT_ID)) args.getLong(DRAFT_ID) else null
    /**
     * The poster is rebuilt from its background id alone, and only when the key exists.
     */
    fun getPoster(): Poster? = if (args.containsKey(POSTER_BACKGROUND_ID)) Poster(args.getInt(POSTER_BACKGROUND_ID)) else null
    /** The edited comment, by the id that `PostingFragment.Builder.editComment` hands in. */
    fun getBoardComment(): BoardComment? =
            if (args.containsKey(COMMENT_ID)) BoardComment(JSONObject().put("id", args.getInt(COMMENT_ID)), 0) else null
    fun isDraftAllowed() = flag(DRAFT_ALLOWED)
    fun isPosterAllowed() = flag(POSTER_ALLOWED)
    fun isCommentsClosed() = flag(COMMENTS_CLOSED)
    fun isExtendedSettingsAllowed() = flag(EXTENDED_SETTINGS)
    fun isSuggestion() = flag(SUGGESTION)
    fun isSigned() = flag(SIGNED)
    fun isTargetLocked() = flag(TARGET_LOCKED)
    fun isExportDisabled() = flag(EXPORT_DISABLED)
    fun isPostponeDisabled() = flag(POSTPONE_DISABLED)
    fun isSignDisabled() = flag(SIGN_DISABLED)
    fun isGeoDisabled() = flag(GEO_DISABLED)
    fun isMentionButtonDisabled() = flag(MENTION_DISABLED)
    fun isAttachmentsLimited() = flag(ATTACHMENTS_LIMITED)
    fun isAds() = flag(ADS)
    fun shouldTakePhoto() = flag(TAKE_PHOTO)
    fun shouldOpenPhotos() = flag(OPEN_PHOTOS)
    fun shouldOpenVideos() = flag(OPEN_VIDEOS)
    fun shouldOpenMusic() = flag(OPEN_MUSIC)
    fun shouldOpenPlace() = flag(OPEN_PLACE)

    /** Puts the edited post's (or comment's) text and attachments into the composer, on its owner's wall. */
    fun applyEditedEntry() {
        // Any other entry type, or no edited entry, leaves the composer untouched.
        when (val entry = getEditedEntry()) {
            is Post -> {
                // Post text goes through the main presenter, while comment text goes through
                // textPresenter. If textPresenter is null, a comment's text is not shown.
                presenter.setText(entry.text)
                // addAttachments keeps only as many as the remaining room allows and shows the
                // limit if some are dropped. For example, with a maximum of 10 and 8 already
                // present, 2 of 3 are added.
                attachmentsHelper.addAttachments(entry.getAttachments())
                // The post stays on its original owner's wall.
                presenter.setOwnerId(entry.ownerId)
                // Skipped when there is no header presenter; otherwise the author can't be changed
                // while editing.
                headerPresenter?.disableTargetChange()
            }
            is CommentNewsEntry -> {
                textPresenter?.setText(entry.getText())
                attachmentsHelper.addAttachments(entry.getAttachments())
            }
        }
    }

    /**
     * The Bundle keys, shared with whatever builds the composer's arguments; renaming one breaks
     * reading the values already passed.
     */
    companion object {
        const val OWNER_ID = "owner_id"
        const val GROUP_ID = "group_id"
        const val GROUP_NAME = "group_name"
        const val GROUP_PHOTO = "group_photo"
        const val GROUP_LOCKED = "group_locked"
        const val TEXT = "text"
        const val PHOTO_URI = "photo_uri"
        const val PHOTO_URIS = "photo_uris"
        const val ATTACHMENTS = "attachments"
        const val EDITED_ENTRY = "edited_entry"
        const val POST_ID = "post_id"
        const val COMMENT_ID = "comment_id"
        const val SOURCE = "source"
        const val DRAFT_ID = "draft_id"
        const val POSTER_BACKGROUND_ID = "poster_background_id"
        const val DRAFT_ALLOWED = "draft_allowed"
        const val POSTER_ALLOWED = "poster_allowed"
        const val COMMENTS_CLOSED = "comments_closed"
        const val EXTENDED_SETTINGS = "extended_settings"
        const val SUGGESTION = "suggestion"
        const val SIGNED = "signed"
        const val TARGET_LOCKED = "target_locked"
        const val EXPORT_DISABLED = "export_disabled"
        const val POSTPONE_DISABLED = "postpone_disabled"
        const val SIGN_DISABLED = "sign_disabled"
        const val GEO_DISABLED = "geo_disabled"
        const val MENTION_DISABLED = "mention_disabled"
        const val ATTACHMENTS_LIMITED = "attachments_limited"
        const val ADS = "ads"
        const val TAKE_PHOTO = "take_photo"
        const val OPEN_PHOTOS = "open_photos"
        const val OPEN_VIDEOS = "open_videos"
        const val OPEN_MUSIC = "open_music"
        const val OPEN_PLACE = "open_place"
    }
}
