/*
 * Keeps the composer's attachment list and shows one text row for each entry. Every add or removal
 * rebuilds all rows from the list, so row order always matches list order. Each row's holder
 * reports taps back to onAttachmentClick, which removes that attachment and tells the posting
 * presenter that the content changed.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments

import android.view.View
import android.widget.TextView
import com.vk.dto.common.Attachment
import com.vk.dto.common.GeoLocation
import com.vk.newsfeed.holders.zhukov.PostingAttachmentHolder
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PendingPhotoAttachment
import com.dalsaza.lite.attachments.PendingVideoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.ui.AttachmentsEditorView

/** The composer's attachments, a row each under the text; a tap on a row takes the attachment off. */
class AttachmentsPostingPresenter(private val posting: PostingPresenter, private val container: AttachmentsEditorView) : PostingContracts.AttachmentsPresenter,
        AttachmentsPreviewInterfaces {
    /**
     * The single source of rows and counts; refresh redraws the rows from it.
     */
    private val attachments = ArrayList<Attachment>()

    override fun addAttachments(attachments: List<Attachment>) {
        this.attachments.addAll(attachments)
        // The container is told about each addition before the rows are rebuilt.
        attachments.forEach { container.onAttachmentAdded(it) }
        refresh()
    }

    override fun onAttachmentClick(attachment: Attachment) {
        attachments.remove(attachment)
        container.onAttachmentRemoved(attachment)
        refresh()
        // The posting presenter is notified only after the list and rows are updated, so it sees
        // the new count.
        posting.onContentChanged()
    }

    private fun refresh() {
        // All rows are dropped and recreated, which is simpler than tracking individual row
        // positions.
        container.removeAllViews()
        for (attachment in attachments) {
            val row = TextView(container.context)
            row.text = label(attachment)
            // Padding values are pixels, not dp.
            row.setPadding(0, 8, 0, 8)
            // The holder binds the row to its attachment and passes taps to this presenter.
            PostingAttachmentHolder(row, this).attachment = attachment
            container.addView(row)
        }
    }

    private fun label(attachment: Attachment): String {
        val context = container.context
        return when (attachment) {
            is PendingPhotoAttachment, is PhotoAttachment -> context.getString(R.string.posting_attachment_photo)
            is PendingVideoAttachment -> context.getString(R.string.posting_attachment_video)
            is GeoAttachment -> context.getString(R.string.posting_attachment_place, attachment.address)
            is DocumentAttachment -> attachment.document.title
            is PollAttachment -> context.getString(R.string.posting_attachment_poll)
            else -> attachment.toString()
        }
    }

    /**
     * A copy, so callers cannot change the internal list.
     */
    override fun getAttachments(): List<Attachment> = ArrayList(attachments)

    /** One place a post: a new place takes the old one's row. */
    override fun createGeoAttachment(location: GeoLocation, address: String): Attachment? {
        // The old place is removed from the list; the new one is only returned and is not added
        // here.
        attachments.removeAll { it is GeoAttachment }
        return GeoAttachment(location, address)
    }

    override fun getCount() = attachments.size

    /**
     * Places don't count as content. For example, a photo, a document and a place give a count of
     * 3 and a content count of 2.
     */
    override fun getContentCount() = attachments.count { it !is GeoAttachment }

    override fun hasPendingUploads() = false

    override fun hasPoll() = attachments.any { it is PollAttachment }

    override fun hasArticle() = false

    override fun setVisible(visible: Boolean) {
        container.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
