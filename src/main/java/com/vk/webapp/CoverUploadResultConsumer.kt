/*
 * Passes each cover-upload result event directly to the presenter's cover manager to handle the
 * uploaded image.
 */
package com.vk.webapp

import io.reactivex.functions.Consumer

internal class CoverUploadResultConsumer(private val presenter: CommunityManagePresenter) : Consumer<CoverUploadEventBus.CoverImageUploadResultEvent> {
    override fun accept(event: CoverUploadEventBus.CoverImageUploadResultEvent) {
        presenter.coverManager.onCoverUploaded(event)
    }
}
