package com.vk.newsfeed.posting.helpers

import com.vk.newsfeed.posting.PostingPresenter
import com.vk.newsfeed.posting.dto.PostingDraft
import com.vk.sharing.target.Target

/** The draft that the composer opened (or none) and the draft that its content makes. */
class PostingDraftHelper(private val presenter: PostingPresenter, private val attachmentsHelper: PostingAttachmentsHelper) {
    private var draft: PostingDraft? = null

    /** Opens the draft: its text goes into the composer. */
    fun setDraft(draft: PostingDraft) {
        this.draft = draft
        presenter.setText(draft.text)
    }

    fun getTarget(): Target? = draft?.target

    /** 0 while no saved draft is open. */
    fun getDraftId(): Long = draft?.id ?: 0L

    fun getPosterBackgroundId(): Int? = draft?.getPosterId()

    /** A draft keeps the text and the poster: without either it has nothing to keep. */
    fun hasContent(): Boolean = presenter.getText().isNotBlank() || presenter.getPosterBackgroundId() != null

    fun buildDraft(): PostingDraft =
            PostingDraft(getDraftId(), presenter.getText().toString(), presenter.getTarget(), presenter.getPosterBackgroundId())
}
