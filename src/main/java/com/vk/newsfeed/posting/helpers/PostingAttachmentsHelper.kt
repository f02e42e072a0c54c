package com.vk.newsfeed.posting.helpers

import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.music.MusicTrack
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.PostingScreenContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.LinkAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.dalsaza.lite.attachments.PendingPhotoAttachment
import com.dalsaza.lite.attachments.PendingVideoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.upload.Upload

/**
 * Turns what the pickers return into attachments and adds them while the limit allows (the limit
 * shows when it is reached). The device's videos are added as pending videos; picked videos of the
 * server and tracks have no attachment kind in the app and nothing picks them for a post, so they are not added.
 */
class PostingAttachmentsHelper(
        private val presenter: PostingPresenter,
        private val view: PostingScreenContracts.View,
        private val callback: Callback
) {
    interface Callback {
        fun onAttachmentAdded(attachment: Attachment)
        fun onAttachmentsAdded(attachments: List<Attachment>)
    }

    private var attachmentsPresenter: PostingContracts.AttachmentsPresenter? = null

    fun setAttachmentsPresenter(presenter: PostingContracts.AttachmentsPresenter) {
        attachmentsPresenter = presenter
    }

    /** False, and the limit shown, when one more attachment would pass it. */
    fun canAddAttachment(): Boolean {
        if (presenter.canAddMoreAttachments()) {
            return true
        }
        presenter.showAttachmentsLimit()
        return false
    }

    fun addAttachment(attachment: Attachment) {
        if (canAddAttachment()) {
            callback.onAttachmentAdded(attachment)
        }
    }

    /** Adds as many as the limit leaves room for. */
    fun addAttachments(attachments: List<Attachment>) {
        if (attachments.isEmpty()) {
            return
        }
        val room = presenter.getMaxAttachments() - presenter.getAttachmentsCount()
        if (room < attachments.size) {
            presenter.showAttachmentsLimit()
        }
        val added = attachments.take(maxOf(room, 0))
        if (added.isNotEmpty()) {
            callback.onAttachmentsAdded(added)
        }
    }

    /** Photos of the device (uris), uploaded before the post goes out. */
    fun addPhotos(uris: List<String?>) = addAttachments(uris.filterNotNull().map { PendingPhotoAttachment(it) })

    fun addPhoto(photo: PhotoAttachment) = addAttachment(photo)

    fun addPhotosAndVideos(photos: List<String>, videos: List<String>) {
        addPhotos(photos)
        addVideos(videos)
    }

    /** Videos of the device (uris), uploaded while the post is written. */
    fun addVideos(uris: List<String?>) = addAttachments(uris.filterNotNull().map { PendingVideoAttachment(it, Upload.nextId()) })

    fun addVideo(video: VideoFile) {}

    fun addVideoFiles(videos: List<VideoFile>) {}

    fun addTracks(tracks: List<MusicTrack?>) {}

    fun addDocument(document: Document) = addAttachment(DocumentAttachment(document))

    fun addDocuments(documents: List<Document>) = addAttachments(documents.map { DocumentAttachment(it) })

    fun addPendingDocuments(documents: List<PendingDocumentAttachment>) = addAttachments(documents)

    fun addLink(link: LinkAttachment) = addAttachment(link)
}
