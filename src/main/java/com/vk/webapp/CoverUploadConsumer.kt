/*
 * Listens for cover-upload cancellation events and notifies the presenter's cover manager; the
 * event's contents are not used.
 */
package com.vk.webapp

import io.reactivex.functions.Consumer

internal class CoverUploadConsumer(private val presenter: CommunityManagePresenter) : Consumer<CoverUploadEventBus.CoverImageUploadCancelledEvent> {
    override fun accept(event: CoverUploadEventBus.CoverImageUploadCancelledEvent?) {
        presenter.coverManager.onCoverUploadCancelled()
    }
}
