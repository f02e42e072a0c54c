/*
 * Declares the post composer as three nested interfaces with no implementations: a view, a
 * presenter and a bottom panel controller. The presenter is the hub. It exposes getters and
 * setters for the post's text, attachments, poster, target, postpone date and publishing flags. It
 * reaches the screen through View for dialogs, errors, delayed actions and finishing. Both View
 * and Presenter accept Disposables, so RxJava subscriptions can be tied to either side.
 */
package com.vk.newsfeed.posting

import android.content.Context
import android.content.Intent
import com.vk.dto.common.Attachment
import com.vk.mvp.BaseContract
import com.vk.newsfeed.posting.dto.PosterPreviewItem
import com.vk.sharing.target.Target
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.LinkAttachment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date

/** The composer screen (`PostingFragment`) and its presenter (`PostingPresenter`). */
interface PostingScreenContracts {
    interface View {
        /**
         * Returns an Observable of the same element type, so the presenter can wrap a request with
         * it and keep chaining on the result.
         */
        fun <T> withProgress(observable: Observable<T>): Observable<T>

        fun addDisposable(disposable: Disposable)

        fun showDiscardEditDialog()

        fun showDiscardDraftDialog()

        fun showNoChangesDialog()

        /**
         * Takes a string resource id, not the message text itself.
         */
        fun showError(messageRes: Int)

        /**
         * The limit is passed in by the caller.
         */
        fun showAttachmentsLimit(max: Int)

        /**
         * Nullable, so every caller must handle a screen that has no Context.
         */
        fun getContext(): Context?

        fun runDelayed(action: () -> Unit, delayMs: Long)

        /** How a draft is kept: 1 as the current draft of a new post. */
        fun getSaveMode(): Int

        fun finishWithResult(resultCode: Int)

        fun finish()
    }

    /**
     * Extends BaseContract.Presenter. onStop is the only member here with a body, an empty one, so
     * implementations may leave it out.
     */
    interface Presenter : BaseContract.Presenter {
        /** The screen stopped. */
        fun onStop() {}

        fun openSettings()
        fun onMentionClick()
        fun onContentChanged()
        fun updatePublishButton()
        fun hideKeyboard()
        fun requestFocus()
        fun hasPoll(): Boolean
        fun getText(): CharSequence
        fun getRequestText(): String
        /**
         * Nullable: there may be no target chosen.
         */
        fun getTarget(): Target?
        fun getAttachments(): List<Attachment>
        fun openPoster()
        fun closePoster()
        fun switchToTextMode()
        fun restoreSelectedPoster()
        fun isFriendsOnly(): Boolean
        fun setResultAndFinish(result: Intent)
        fun onPosterSelected(previewItem: PosterPreviewItem)
        fun onPosterApplied(posterItem: PosterPreviewItem, position: Int)
        fun onTargetChanged(author: Target)
        fun addLink(link: LinkAttachment)
        fun addDisposable(disposable: Disposable)
        fun onTextChanged(text: CharSequence)
        fun onPosterCategorySelected(newCategoryId: String, position: Int, index: Int)
        /**
         * Accepts null, and getPostponeDate below may likewise return null.
         */
        fun setPostponeDate(date: Date?)
        /**
         * fromCache tells the receiver whether the previews came from a cache rather than a fresh
         * load.
         */
        fun setPosterPreviews(previews: List<PosterPreviewItem>, fromCache: Boolean)
        fun openAttachPicker(id: Int)
        fun onPosterTextChanged(text: CharSequence)
        fun setText(text: String)
        fun onSettingsLoadError(error: Throwable)
        fun setSigned(enabled: Boolean)
        fun setMarkedAsAds(enabled: Boolean)
        fun setCommentsClosed(enabled: Boolean)
        fun getContentCount(): Int
        fun setNotificationsEnabled(enabled: Boolean)
        fun setExtraSettingsAvailable(enabled: Boolean)
        fun onEventGroupChecked(isEventGroup: Boolean)
        fun setFriendsOnly(isEnabled: Boolean)
        fun setFacebookExport(isEnabled: Boolean)
        fun setTwitterExport(isEnabled: Boolean)
        fun isFacebookExport(): Boolean
        fun isTwitterExport(): Boolean
        fun canAddMoreAttachments(): Boolean
        fun getOwnerId(): Int
        fun getPostponeDate(): Date?
        fun getGeoAttachment(): GeoAttachment?
        fun getPosterBackgroundId(): Int?
        fun isSigned(): Boolean
        fun isMarkedAsAds(): Boolean
        fun isCommentsClosed(): Boolean
        fun isNotificationsEnabled(): Boolean
        fun onCloseClick()
        fun onPublishClick()
        fun onMentionInserted()
        fun onAdsDisabled()
    }

    /** The composer's bottom panel: attach buttons, the poster backgrounds and the upload state. */
    interface BottomController {
        fun showPosterPanel(animate: Boolean)
        fun hidePosterPanel()
        fun setPreviews(previews: List<PosterPreviewItem>)
        fun selectPoster(item: PosterPreviewItem)
        fun updatePoster(item: PosterPreviewItem)
        /**
         * A Kotlin default argument: callers that omit animate get an animated switch.
         */
        fun selectCategory(index: Int, animate: Boolean = true)
        fun showPosterControls()
        fun showTextControls()
        fun showMentionControls()
        fun showDefaultState()
        fun showCompletedState()
        fun setProgressVisible(visible: Boolean)
        fun setExtraButtonVisible(visible: Boolean)
        fun hideGeoButton()
        fun hideMentionButton()
    }
}
