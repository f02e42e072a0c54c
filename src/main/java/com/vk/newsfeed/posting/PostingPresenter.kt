/*
 * Coordinates the screen for writing a post or editing a comment. It holds the publish options and
 * mediates between the host view, the interactor and the sub-presenters that the screen attaches
 * through setters. Text is edited either in the plain text field or in a poster (text on a
 * background); a TextEditor strategy object forwards each text call to whichever of the two is
 * active. onCreate reads the launch arguments, restores a draft and loads settings and poster
 * data. Picker results arrive in onActivityResult. onPause saves or deletes the draft, and
 * publishPost validates the input, uploads photos and publishes, routing comment edits to
 * saveComment.
 */
package com.vk.newsfeed.posting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.core.f.CameraUtils
import com.vk.core.fragments.FragmentImpl
import com.vk.core.network.TimeProvider
import com.vk.core.util.RxUtil
import com.vk.dto.common.Attachment
import com.vk.dto.common.GeoLocation
import com.vk.dto.common.VideoFile
import com.vk.dto.music.MusicTrack
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Poster
import com.vk.dto.polls.Poll
import com.vk.mentions.MentionFormatter
import com.vk.mentions.MentionProfile
import com.vk.mentions.MentionSelectInterfaces
import com.vk.mentions.MentionSelectView
import com.vk.mentions.MentionSuggestViewer
import com.vk.newsfeed.c.PostingDraftInteractor
import com.vk.newsfeed.posting.attachments.PostingAttachActivity
import com.vk.newsfeed.posting.b.PostingSettingsFragment
import com.vk.newsfeed.posting.dto.BoardCommentNewsEntry
import com.vk.newsfeed.posting.dto.CommentNewsEntry
import com.vk.newsfeed.posting.dto.MarketCommentNewsEntry
import com.vk.newsfeed.posting.dto.WallCommentNewsEntry
import com.vk.newsfeed.posting.dto.PosterPreviewItem
import com.vk.newsfeed.posting.dto.PosterSettings
import com.vk.newsfeed.posting.dto.PostingDraft
import com.vk.newsfeed.posting.dto.PostingRequestParams
import com.vk.newsfeed.posting.dto.PostingSaveCommentRequestParams
import com.vk.newsfeed.posting.dto.PostingSettings
import com.vk.newsfeed.posting.helpers.PostingArgumentsHelper
import com.vk.newsfeed.posting.helpers.PostingAttachmentsHelper
import com.vk.newsfeed.posting.helpers.PostingDraftHelper
import com.vk.newsfeed.posting.helpers.PostingPostResponseHelper
import com.vk.sharing.target.Target
import com.vk.utils.sensors.RotationSensorEventProvider
import com.vk.utils.sensors.RotationListener
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.api.board.BoardComment
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.LinkAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.upload.Upload
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Works as the screen presenter, the target of mention suggestions and the mention selection
 * callback at once. Every sub-presenter field is nullable, so each call on one is skipped until
 * its setter has run. Most state is plain fields, which the request builders and draft helpers
 * read back through the getters.
 */
class PostingPresenter(private val view: PostingScreenContracts.View, private val interactor: PostingInteractor) : PresenterContract, MentionSuggestViewer,
        MentionSelectInterfaces {
    private companion object {
        /**
         * Upper bound on the length of getText(); isTextLengthValid rejects anything longer before
         * a publish request is built.
         */
        private const val MAX_TEXT_LENGTH = 16384
        /**
         * Default value of maxAttachments; onCreate lowers it to 2 when the arguments mark
         * attachments as limited.
         */
        private const val MAX_ATTACHMENTS = 10
    }

    /**
     * Receives every attachment added through the helper: the empty hint is hidden first, then the
     * attachments are pushed to attachmentsPresenter, and onContentChanged re-checks whether the
     * poster stays available, because any content makes isPosterAvailable false.
     */
    private val attachmentsHelper: PostingAttachmentsHelper = PostingAttachmentsHelper(this, view, object : PostingAttachmentsHelper.Callback {
        private fun addToPresenter(attachments: List<Attachment>) {
            attachmentsPresenter?.addAttachments(attachments)
        }

        override fun onAttachmentAdded(attachment: Attachment) {
            textPresenter?.hideEmptyHint()
            addToPresenter(listOf(attachment))
            onContentChanged()
            updatePublishButton()
        }

        override fun onAttachmentsAdded(attachments: List<Attachment>) {
            textPresenter?.hideEmptyHint()
            addToPresenter(attachments)
            onContentChanged()
            updatePublishButton()
        }
    })
    /**
     * Turns publish and save results into screen reactions and reports errors from publishing,
     * saving and uploads.
     */
    private val postResponseHelper = PostingPostResponseHelper(this, view)
    /**
     * Reads back the presenter's state and the attachments helper to build, restore and check
     * drafts; the draft id it holds decides canSaveDraft and restorePosterDraft.
     */
    private val draftHelper = PostingDraftHelper(this, attachmentsHelper)
    /**
     * Set once in onCreate; until then, every check that goes through it returns its null or false
     * fallback.
     */
    private var argumentsHelper: PostingArgumentsHelper? = null

    private var headerPresenter: HeaderPostingContracts.HeaderPresenter? = null
    private var textPresenter: TextPostingContracts.TextPresenter? = null
    private var posterPresenter: PosterView? = null
    private var attachmentsPresenter: PostingContracts.AttachmentsPresenter? = null
    private var settingsPresenter: SettingsPostingContracts.SettingsPresenter? = null
    private var bottomController: PostingScreenContracts.BottomController? = null
    private var mentionController: MentionSelectView? = null

    /**
     * Compared by canAddMoreAttachments and sent to the attachment picker as "maxAtt".
     */
    private var maxAttachments = MAX_ATTACHMENTS
    /**
     * Set by a successful publish so that onPause does not save the draft again afterwards.
     */
    private var postPublished = false
    /**
     * True once any draft is stored; canSaveDraft then refuses a new draft unless this screen
     * already owns a draft id.
     */
    private var hasSavedDrafts = false
    /**
     * Comes from the loaded settings and is passed to the picker as "pollMaxTitleLength"; it is 0
     * until those settings arrive.
     */
    private var pollMaxTitleLength = 0
    /**
     * Set by onCloseClick and cleared by onResume; while set, mention clicks are ignored.
     */
    private var finishing = false
    /**
     * Tracks whether the poster panel is shown; setIsPosterMode refuses to enter poster mode while
     * it is closed.
     */
    private var panelOpen = false
    /**
     * Remembers that the poster was in use, so onContentChanged can switch back to it when the
     * content becomes poster-compatible again; closePoster clears it.
     */
    private var wasPosterMode = false

    /**
     * Exactly one of these two editors is current; isPosterMode compares currentEditor with
     * posterEditor by identity.
     */
    private val posterEditor = PosterEditor()
    private val plainEditor = PlainEditor()
    private var currentEditor: TextEditor = plainEditor

    /**
     * Permission flags that the launch arguments can switch off in onCreate; while one is off, the
     * matching option is hidden.
     */
    private var exportAllowed = true
    private var textAllowed = true
    private var postponeAllowed = true
    private var geoAllowed = true
    private var signAllowed = true
    private var mentionButtonAllowed = true
    /**
     * contentChanged and settingsChanged decide in onPause whether a draft with content is saved
     * again; onCreate resets contentChanged after filling the screen.
     */
    private var contentChanged = false
    private var settingsChanged = false
    /**
     * Publish options that buildRequestParams reads through their getters and that the settings
     * fragment result rewrites.
     */
    private var friendsOnly = false
    private var facebookExport = false
    private var twitterExport = false
    private var markedAsAds = false
    private var commentsClosed = false
    private var notificationsEnabled = false
    private var extendedSettingsAllowed = false
    /**
     * Null means publish now; isPostponeDateValid accepts only dates from server-time now up to
     * 365 days ahead.
     */
    private var postponeDate: Date? = null
    private var signed = false
    private var selectedGroup: Group? = null
    /**
     * Owner id from the arguments or from setOwnerId; 0 means none was given, in which case
     * getOwnerId falls back to the selected target and then the current account.
     */
    private var ownerId = 0
    private var sendAsSuggestion = false
    private var fromGroup = false
    /**
     * Publish limit taken from the poster constants; publishPost uses 5 while it is still null.
     */
    private var posterPublishLimit: Int? = null

    /**
     * Creates the geo attachment only when geo is allowed and the attachments presenter is
     * attached; otherwise the place is dropped.
     */
    private fun addGeo(location: GeoLocation, address: String) {
        if (!geoAllowed) {
            return
        }
        val attachment = attachmentsPresenter?.createGeoAttachment(location, address) ?: return
        attachmentsHelper.addAttachment(attachment)
    }

    /**
     * Order matters: the panel is force-opened first, because setIsPosterMode refuses while the
     * panel is closed, and the text is set after the switch so it lands in the poster with the
     * cursor at its end.
     */
    private fun applyPoster(poster: Poster, text: String) {
        posterPresenter?.setPoster(poster)
        setPanelOpen(true, true)
        setIsPosterMode(true)
        posterPresenter?.setText(text)
        posterPresenter?.setCursorPosition(text.length)
    }

    /**
     * Restores a draft and picks the publishing target. A group id in the arguments takes
     * precedence, then the draft's target. When there is no target, or the target is a user and
     * the account has no groups, the target list is reloaded or loaded instead.
     */
    private fun applyDraft(draft: PostingDraft, hasGroups: Boolean) {
        val helper = argumentsHelper ?: return
        draftHelper.setDraft(draft)
        val target = draftHelper.getTarget()
        if (helper.getGroupId() != 0) {
            val groupLocked = helper.isGroupLocked()
            headerPresenter?.setGroup(helper.getGroup(), groupLocked)
            val group = helper.getGroup()
            // The draft's target is kept only if it is the argument group, or if the group is
            // locked; otherwise the target list is reloaded.
            if (group != null && ((target != null && target.id == helper.getGroupId()) || groupLocked)) {
                headerPresenter?.selectTarget(Target(group), false)
            } else {
                headerPresenter?.reloadTargets(false)
            }
        } else if (target == null) {
            if (hasGroups) {
                headerPresenter?.reloadTargets(false)
            } else {
                headerPresenter?.loadTargets()
            }
        } else if (target.isUser() && !hasGroups) {
            headerPresenter?.loadTargets()
        } else {
            headerPresenter?.let {
                it.selectTarget(target, false)
                it.selectOwner(target.id)
            }
        }
        // A draft that had a poster also restores the poster background; restorePosterDraft waits
        // until poster data is loaded, so it may do nothing here and run again after the settings
        // arrive.
        if (draft.getPosterId() != null) {
            restorePosterDraft()
        }
    }

    private fun addPhotoUris(uris: List<String>) {
        attachmentsHelper.addPhotos(uris)
    }

    /**
     * Does nothing when the panel is already in the requested state. Opening additionally needs
     * the content to fit a poster and either force or a loaded poster; closing is always allowed.
     */
    private fun setPanelOpen(open: Boolean, force: Boolean = false, animate: Boolean = true) {
        if (panelOpen == open) {
            return
        }
        val ready = force || posterPresenter?.isLoaded() == true
        if (open && (!isPosterAvailable() || !ready)) {
            return
        }
        panelOpen = open
        if (open) {
            bottomController?.showPosterPanel(animate)
        } else {
            bottomController?.hidePosterPanel()
        }
    }

    /**
     * The publish button is disabled while the request runs; if the interactor returns no request,
     * the method stops and the button stays disabled.
     */
    private fun saveComment() {
        headerPresenter?.setPublishButtonEnabled(false)
        val observable = interactor.createEditCommentRequest(buildCommentRequestParams())?.toUiObservable() ?: return
        // On success the result is passed along only when the screen was opened for a board
        // comment; errors go to the response helper.
        val disposable = view.withProgress(observable).subscribe(Consumer<Any> {
            getBoardComment()?.let { comment -> postResponseHelper.onCommentSaved(comment) }
        }, Consumer<Throwable> {
            postResponseHelper.onError(it)
        })
        view.addDisposable(disposable)
    }

    private fun isPosterMode() = currentEditor == posterEditor

    /**
     * Returns true when a confirmation dialog was shown, meaning the caller must not close the
     * screen. It returns false when a draft can be saved (onPause stores it) or when there is no
     * text, content or postpone date to lose.
     */
    private fun tryDiscardDraft(): Boolean {
        if (canSaveDraft()) {
            return false
        }
        if (getText().trim().isEmpty() && getContentCount() <= 0 && getPostponeDate() == null) {
            return false
        }
        // Editing an existing entry gets its own dialog, separate from the one for a new post.
        if (getEditedEntry() != null) {
            view.showDiscardEditDialog()
        } else {
            view.showDiscardDraftDialog()
        }
        return true
    }

    // Moves mention spans from the regular text into the poster text.
    private fun copyMentionsToPoster() {
        // The poster's provider creates the replacement spans; without either provider, the text
        // is copied with its spans unchanged.
        val textSpans = textPresenter?.getMentionSpansProvider()
        val posterSpans = posterPresenter?.getMentionSpansProvider()
        val builder = SpannableStringBuilder(textPresenter?.getText())
        if (builder.isNotEmpty() && textSpans != null && posterSpans != null) {
            val spans = builder.getSpans(0, builder.length, textSpans.getSpanClass())
            for (span in spans) {
                val spanStart = builder.getSpanStart(span)
                val spanEnd = builder.getSpanEnd(span)
                builder.removeSpan(span)
                // Each mention keeps the same start and end as before; exclusive flags keep text
                // typed at either edge of the mention outside it.
                builder.setSpan(posterSpans.createSpan(span.getMention()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        posterPresenter?.setText(builder)
    }

    // Moves mention spans from the poster text back into the regular text.
    private fun copyMentionsToText() {
        // toString drops all spans, so without both providers, or when there are no poster mention
        // spans, the text field receives unstyled text.
        val plainText: CharSequence = (posterPresenter?.getText() ?: "").toString()
        val textSpans = textPresenter?.getMentionSpansProvider()
        val posterSpans = posterPresenter?.getMentionSpansProvider()
        var result = plainText
        if (plainText.isNotEmpty() && textSpans != null && posterSpans != null) {
            val builder = SpannableStringBuilder(posterPresenter?.getText())
            // Spans are looked up over the plain string's length, which equals the length of the
            // rebuilt builder since both come from the same poster text.
            val spans = builder.getSpans(0, plainText.length, posterSpans.getSpanClass())
            if (spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = builder.getSpanStart(span)
                    val spanEnd = builder.getSpanEnd(span)
                    builder.removeSpan(span)
                    builder.setSpan(textSpans.createSpan(span.getMention()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                result = builder
            }
        }
        textPresenter?.setText(result)
    }

    /**
     * A poster needs at most the poster's maximum length (160 until constants are loaded), no
     * attachments or other content, permission from the arguments and at most three line breaks.
     * For example, four lines of text contain three breaks and pass; five lines contain four and
     * fail.
     */
    private fun isPosterAvailable(): Boolean {
        val text = textPresenter?.getText() ?: ""
        val maxLength = posterPresenter?.getConstants()?.getMaxLength() ?: 160
        val lineBreaks = text.count { it == '\n' }
        return text.length <= maxLength && getContentCount() == 0 && argumentsHelper?.isPosterAllowed() == true && lineBreaks <= 3
    }

    /**
     * Used in edit mode to decide whether to publish or show the no-changes dialog. The original
     * text is taken from an edited Post, then from a CommentNewsEntry, then from the arguments; a
     * null original always counts as different.
     */
    private fun isPostDiffersFromOriginal(): Boolean {
        val entry = argumentsHelper?.getEditedEntry()
        val originalText = (entry as? Post)?.text
                ?: (entry as? CommentNewsEntry)?.getText()
                ?: argumentsHelper?.getText()
        if (getText().toString() != originalText) {
            return true
        }
        // Attachments are compared first by count and then by membership of each original's
        // toString among the current attachments, so their order does not matter.
        val originalAttachments: List<Attachment>? = (entry as? Post)?.getAttachments()
                ?: (entry as? CommentNewsEntry)?.getAttachments()
                ?: argumentsHelper?.getAttachments()?.asSequence()?.mapNotNull { it as? Attachment }?.toList()
        if (originalAttachments == null || getAttachmentsCount() != originalAttachments.size) {
            return true
        }
        for (original in originalAttachments) {
            val found = attachmentsPresenter?.getAttachments()?.any { it.toString() == original.toString() } ?: false
            if (!found) {
                return true
            }
        }
        return false
    }

    /**
     * A draft may be written if this screen already owns a stored draft, or if drafts are allowed
     * and none is stored yet.
     */
    private fun canSaveDraft(): Boolean {
        return draftHelper.getDraftId() > 0L || (argumentsHelper?.isDraftAllowed() == true && !hasSavedDrafts)
    }

    /**
     * Returns when there is no draft, when the poster data has not loaded, when a poster is
     * already selected (so the second settings load does not override the user's choice) or when
     * the draft has no background.
     */
    private fun restorePosterDraft() {
        if (draftHelper.getDraftId() == 0L) {
            return
        }
        val poster = posterPresenter
        if (poster != null && !poster.isLoaded()) {
            return
        }
        if (posterPresenter?.getSelectedPoster() != null) {
            return
        }
        val backgroundId = draftHelper.getPosterBackgroundId() ?: return
        posterPresenter?.selectBackground(backgroundId)
        setPanelOpen(true, true)
        setIsPosterMode(true)
    }

    /**
     * Export is offered only when it is allowed, the post is not friends-only and the selected
     * target is a user.
     */
    private fun canExport(): Boolean {
        return isExportAllowed() && !isFriendsOnly() && getTarget()?.isUser() == true
    }

    private fun getBoardComment(): BoardComment? = argumentsHelper?.getBoardComment()

    /**
     * Group owners are sent as negative ids, so a group target with id 42 gives -42; with no
     * target selected, the current account's id is used.
     */
    private fun getPublishOwnerId(): Int {
        val target = headerPresenter?.getSelectedTarget()
        if (target != null) {
            return if (target.isUser()) target.id else -target.id
        }
        return VKAccountManager.getCurrent().uid
    }

    private fun hasPendingUploads() = attachmentsPresenter?.hasPendingUploads() == true

    private fun isTextLengthValid() = getText().length <= MAX_TEXT_LENGTH

    /**
     * Both bounds are inclusive and measured against server time. For example, a date exactly 365
     * days ahead passes, while one a minute in the past fails.
     */
    private fun isPostponeDateValid(): Boolean {
        if (getPostponeDate() == null) {
            return true
        }
        val postponeDateCalendar = Calendar.getInstance()
        postponeDateCalendar.time = getPostponeDate()
        val now = TimeProvider.serverTimeMillis
        return postponeDateCalendar.timeInMillis >= now && postponeDateCalendar.timeInMillis <= now + TimeUnit.DAYS.toMillis(1L) * 365
    }

    /**
     * The argument order must match the PostingRequestParams constructor. Missing values become -1
     * (post id, poster background) or an empty list. A selected target that is not a user sets the
     * group flag.
     */
    private fun buildRequestParams(): PostingRequestParams {
        return PostingRequestParams(
                getRequestText(),
                attachmentsPresenter?.getAttachments() ?: emptyList(),
                headerPresenter?.getSelectedTarget(),
                isFriendsOnly(),
                isFacebookExport(),
                isTwitterExport(),
                headerPresenter?.getSelectedTarget()?.isUser() == false,
                isSigned(),
                getPostponeDate(),
                getGeoAttachment(),
                isMarkedAsAds(),
                argumentsHelper?.getPostId() ?: -1,
                isCommentsClosed(),
                isNotificationsEnabled(),
                getPosterBackgroundId() ?: -1,
                ownerId,
                getEditedEntry(),
                fromGroup,
                sendAsSuggestion,
                getSelectedGroup(),
                argumentsHelper?.getSource()
        )
    }

    /**
     * The item id is -1 and the comment entry null unless the edited entry is a CommentNewsEntry.
     */
    private fun buildCommentRequestParams(): PostingSaveCommentRequestParams {
        val text = getRequestText()
        val itemId = (getEditedEntry() as? CommentNewsEntry)?.getItemId() ?: -1
        val attachments = attachmentsPresenter?.getAttachments() ?: emptyList()
        val comment = getBoardComment()
        val commentEntry = if (getEditedEntry() is CommentNewsEntry) getEditedEntry() as CommentNewsEntry else null
        return PostingSaveCommentRequestParams(text, itemId, attachments, comment, commentEntry)
    }

    /**
     * Checks run in order: pending uploads abort silently, then text length and postpone date
     * abort with an error message. Only after that does the request go out.
     */
    private fun publishPost() {
        if (hasPendingUploads()) {
            return
        }
        if (!isTextLengthValid()) {
            view.showError(2131822483)
            return
        }
        if (!isPostponeDateValid()) {
            view.showError(2131821808)
            return
        }
        // Board, market and wall comment edits go through saveComment; everything else is published as a
        // post.
        if (getEditedEntry() !is BoardCommentNewsEntry && getEditedEntry() !is MarketCommentNewsEntry && getEditedEntry() !is WallCommentNewsEntry) {
            headerPresenter?.setPublishButtonEnabled(false)
            val params = buildRequestParams()
            // The device's photos are uploaded first; the post names the uploaded ones.
            val observable = interactor.uploadPhotos(view.getContext()!!, params.attachments, getPublishOwnerId()).flatMap { uploaded ->
                val request = interactor.createPostRequest(params, uploaded)
                // The publish limit falls back to 5 until poster settings have supplied one.
                interactor.publish(request, params, getPublishOwnerId(), posterPublishLimit ?: 5)
            }
            // On success, the owned draft is deleted and the "current draft" is cleared when the
            // screen was opened from a draft; postPublished keeps onPause from saving it again.
            val disposable = view.withProgress(observable).subscribe(Consumer<NewsEntry> { entry ->
                postPublished = true
                val draftId = draftHelper.getDraftId()
                if (draftId > 0L) {
                    PostingDraftInteractor.deleteDraft(draftId)
                }
                if (argumentsHelper?.getDraftId() != null) {
                    PostingDraftInteractor.clearCurrentDraft()
                }
                postResponseHelper.onPostPublished(entry, argumentsHelper)
            }, Consumer<Throwable> {
                postResponseHelper.onError(it)
            })
            view.addDisposable(disposable)
            return
        }
        // A comment edit is saved only when a board comment came with the arguments; otherwise
        // nothing is sent.
        if (getBoardComment() == null) {
            return
        }
        saveComment()
    }

    private fun setMediaEnabled(enabled: Boolean) {
        textPresenter?.setActive(enabled)
        posterPresenter?.setActive(enabled)
    }

    /**
     * Entering poster mode needs an open panel and poster-compatible content; a request for the
     * current mode is ignored. The cursor position is read before the views swap, so it carries
     * over between the two editors.
     */
    private fun setIsPosterMode(enabled: Boolean) {
        if (isPosterMode() == enabled || (enabled && !panelOpen) || (enabled && !isPosterAvailable())) {
            return
        }
        if (enabled) {
            currentEditor = posterEditor
            val cursorPosition = textPresenter?.getCursorPosition() ?: 0
            textPresenter?.setVisible(false)
            attachmentsPresenter?.setVisible(false)
            posterPresenter?.show()
            bottomController?.showPosterControls()
            // Mentions are converted only after the poster is shown; the cursor is set afterwards,
            // because replacing the poster text moves it.
            copyMentionsToPoster()
            posterPresenter?.setCursorPosition(cursorPosition)
            // Only set here; onContentChanged uses it to bring the poster back automatically.
            wasPosterMode = true
        } else {
            currentEditor = plainEditor
            // The poster's cursor is read before its keyboard is hidden and its text copied back.
            val cursorPosition = posterPresenter?.getCursorPosition() ?: 0
            posterPresenter?.hideKeyboard()
            bottomController?.showTextControls()
            textPresenter?.setVisible(true)
            attachmentsPresenter?.setVisible(true)
            copyMentionsToText()
            // The text field's cursor is restored only when the poster has finished hiding.
            posterPresenter?.hide(onHidden = {
                textPresenter?.setCursorPosition(cursorPosition)
            })
        }
    }

    /**
     * These setters store the flag and hide the matching option only on false; setting true later
     * does not show it again.
     */
    private fun setPostponeAllowed(allowed: Boolean) {
        postponeAllowed = allowed
        if (!allowed) {
            settingsPresenter?.hidePostponeOption()
        }
    }

    private fun setGeoAllowed(allowed: Boolean) {
        geoAllowed = allowed
        if (!allowed) {
            bottomController?.hideGeoButton()
        }
    }

    private fun setSignAllowed(allowed: Boolean) {
        signAllowed = allowed
        if (!allowed) {
            settingsPresenter?.hideSignOption()
        }
    }

    private fun setMentionButtonAllowed(allowed: Boolean) {
        mentionButtonAllowed = allowed
        if (!allowed) {
            bottomController?.hideMentionButton()
        }
    }

    /**
     * Builds the settings fragment from the current flags; its result comes back to
     * onActivityResult with request code 40. settingsChanged is reset so that the result can be
     * compared against the state as it is now.
     */
    override fun openSettings() {
        settingsChanged = false
        val fragment = PostingSettingsFragment()
        if (canExport()) {
            if (isFacebookExport()) {
                fragment.checkFacebook()
            }
            if (isTwitterExport()) {
                fragment.checkTwitter()
            }
        } else {
            val target = getTarget()
            if (target != null && !target.isUser()) {
                fragment.showGroupOptions()
            } else {
                fragment.hideExport()
            }
        }
        if (isMarkedAsAds()) {
            fragment.checkAds()
        }
        if (isCommentsClosed()) {
            fragment.checkCloseComments()
        }
        // When the target is not a user and the post is not from a group, export is hidden,
        // overriding the group options chosen above; otherwise the friends-only switch is hidden.
        if (headerPresenter?.getSelectedTarget()?.isUser() != true && !fromGroup) {
            fragment.hideExport()
        } else {
            fragment.hideFriendsOnly()
        }
        // With extended settings, signing is hidden when a group is selected but the target is a
        // user, or when the target is not an admin; without them, all sign settings are hidden.
        if (extendedSettingsAllowed) {
            if (getSelectedGroup() != null && headerPresenter?.getSelectedTarget()?.isUser() == true) {
                fragment.hideSignOption()
            } else if (headerPresenter?.getSelectedTarget()?.isAdmin() != true) {
                fragment.hideSignOption()
            }
        } else {
            fragment.hideSignSettings()
        }
        // The notification switch is shown only when drafts are allowed by the arguments.
        if (argumentsHelper?.isDraftAllowed() == true) {
            if (isNotificationsEnabled()) {
                fragment.checkNotifications()
            }
        } else {
            fragment.hideNotifications()
        }
        fragment.startForResult(view as FragmentImpl, 40)
    }

    /**
     * In plain mode, when the text field needs a separating space, " @" is inserted and nothing
     * else happens. Otherwise, an "@" already present anywhere in the current text opens
     * suggestions with an empty query; if there is none, a single "@" is typed.
     */
    override fun onMentionClick() {
        if (finishing) {
            return
        }
        if (!isPosterMode() && textPresenter?.needsSpaceBeforeMention() == true) {
            textPresenter?.insertText(" @")
            return
        }

        if (currentEditor.getText().contains("@")) {
            showMentions("")
        } else {
            currentEditor.insertText("@")
        }
    }

    /**
     * Called on every text, poster text, attachment and mention change. It marks the content
     * changed for draft saving, toggles the empty hint and re-evaluates the poster panel.
     */
    override fun onContentChanged() {
        contentChanged = true

        if (getAttachmentsCount() == 0 && textPresenter?.hasText() == false) {
            textPresenter?.showEmptyHint()
        } else {
            textPresenter?.hideEmptyHint()
        }

        // The panel follows availability; opening still needs loaded poster data, which
        // setPanelOpen checks.
        val available = isPosterAvailable()
        setPanelOpen(available)

        // An active poster is left when the content stops fitting; a poster that was in use and
        // not closed by the user comes back when the content fits again, and that automatic return
        // is tracked.
        if (isPosterMode()) {
            setIsPosterMode(available)
        } else if (wasPosterMode) {
            setIsPosterMode(available)
            if (available) {
                interactor.trackPosterAutoSwitch(true)
            }
        }

        updatePublishButton()
    }

    /**
     * Publishing is enabled for non-blank text or any content, but only without pending uploads
     * and with the text field attached and reporting no error.
     */
    override fun updatePublishButton() {
        val header = headerPresenter ?: return
        val canPublish = getText().trim().isNotEmpty() || (attachmentsPresenter?.getContentCount() ?: 0) > 0
        header.setPublishButtonEnabled(canPublish && !hasPendingUploads() && textPresenter?.hasError() == false)
    }

    /**
     * These delegate to the current editor, so they return or affect the poster text in poster
     * mode and the text field otherwise.
     */
    override fun hideKeyboard() = currentEditor.hideKeyboard()
    override fun requestFocus() = currentEditor.requestFocus()
    override fun hasPoll() = attachmentsPresenter?.hasPoll() ?: false
    override fun getText(): CharSequence = currentEditor.getText()
    override fun getRequestText(): String = currentEditor.getRequestText()
    override fun getTarget() = headerPresenter?.getSelectedTarget()
    override fun getAttachments(): List<Attachment> = attachmentsPresenter?.getAttachments() ?: emptyList()

    /**
     * setIsPosterMode may refuse (closed panel, content that does not fit); the open is tracked
     * either way.
     */
    override fun openPoster() {
        setIsPosterMode(true)
        interactor.trackPosterOpened()
    }

    override fun closePoster() {
        // Cleared first so onContentChanged no longer brings the poster back on its own.
        wasPosterMode = false
        setIsPosterMode(false)
        interactor.trackPosterClosed()
    }

    /**
     * Unlike closePoster, this keeps wasPosterMode, so the poster can come back automatically once
     * the content fits.
     */
    override fun switchToTextMode() {
        setIsPosterMode(false)
        interactor.trackPosterAutoSwitch(false)
    }

    /**
     * The selected poster is a pair of poster and category; both the bottom list and the poster
     * view are set to it before the keyboard opens.
     */
    override fun restoreSelectedPoster() {
        val selected = posterPresenter?.getSelectedPoster() ?: return
        bottomController?.selectPoster(selected.first)
        posterPresenter?.selectPoster(selected.first, false)
        bottomController?.selectCategory(selected.second, false)
        currentEditor.showKeyboard()
    }

    fun getAttachmentsCount() = attachmentsPresenter?.getCount() ?: 0
    fun getMaxAttachments() = maxAttachments
    fun isEditing() = getEditedEntry() != null
    /**
     * True only while editing a Post whose flags contain 2048.
     */
    fun isEditedPostFlagged() = isEditing() && (getEditedEntry() as? Post)?.flags?.hasFlag(2048) == true
    fun hasArticle() = attachmentsPresenter?.hasArticle() ?: false
    fun hideTargets() {
        headerPresenter?.hideTargets()
    }
    fun publish() = publishPost()
    fun openPost() = postResponseHelper.openPost(argumentsHelper?.getPostId() ?: -1)
    fun showAttachmentsLimit() = view.showAttachmentsLimit(getMaxAttachments())
    fun isExportAllowed() = exportAllowed
    override fun isFriendsOnly() = friendsOnly

    fun onUploadStarted() {
        bottomController?.setProgressVisible(true)
        bottomController?.showDefaultState()
    }

    /**
     * Profile load errors are ignored; the subscription is tied to the view's lifetime through
     * addDisposable.
     */
    fun loadMentionProfile(id: Int) {
        interactor.loadProfile(id).subscribe(Consumer<MentionProfile> { mentionController?.showProfile(it) }, RxUtil.emptyConsumer())?.let {
            view.addDisposable(it)
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Camera requests are handled before the data check,
     * because the photo is read from the file that CameraUtils keeps for that request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (CameraUtils.isCameraRequest(requestCode)) {
            val photoFile = CameraUtils.getFile(requestCode)
            if (photoFile != null)
                attachmentsHelper.addPhotos(listOf(photoFile.toURI().toString()))
            return
        } else if (data == null) {
            return
        } else if (requestCode == 40) {
            val fb = data.getBooleanExtra("fb", false)
            val tw = data.getBooleanExtra("tw", false)
            val ads = data.getBooleanExtra("ad", false)
            val addCommentsRestrictions = data.getBooleanExtra("commentsClosing", false)
            val enableNotifications = data.getBooleanExtra("notifications", false)
            // settingsChanged becomes true if any returned option differs from its current value,
            // so onPause will save a draft with content even when the text is unchanged.
            settingsChanged = (isFacebookExport() != fb) || (isTwitterExport() != tw) || (isMarkedAsAds() != ads) || (isCommentsClosed() != addCommentsRestrictions) || (isNotificationsEnabled() != enableNotifications)
            setFacebookExport(fb)
            setTwitterExport(tw)
            setMarkedAsAds(ads)
            setCommentsClosed(addCommentsRestrictions)
            setNotificationsEnabled(enableNotifications)
        } else {
            // Both 31 and 10009 carry a poll under "poll"; a missing poll adds nothing.
            when (requestCode) {
                31,
                10009 -> {
                    val poll = data.getParcelableExtra<Poll>("poll")
                    if (poll != null)
                        attachmentsHelper.addAttachment(PollAttachment(poll))
                }
                // Extras are checked in this order and only the first one present is used, so a
                // result carrying several keys adds just one kind of attachment.
                32 -> {
                    if (data.hasExtra("result_attachments")) {
                        val result = data.getBundleExtra("result_attachments")!!
                        val files = result.getParcelableArrayList<Uri>("result_files") ?: emptyList<Uri>()
                        val videoFlags = result.getBooleanArray("result_video_flags")!!
                        val photos = ArrayList<String>()
                        val videos = ArrayList<String>()
                        // Only indices present in both arrays are used. For example, three files
                        // with two flags handle the first two, and a true flag sends a file to the
                        // video list.
                        for (i in 0..minOf(files.size, videoFlags.size) - 1) {
                            val file = files[i].toString()
                            if (videoFlags[i]) {
                                videos.add(file)
                            } else {
                                photos.add(file)
                            }
                        }
                        attachmentsHelper.addPhotosAndVideos(photos, videos)
                    } else if (data.hasExtra("photoVk")) {
                        val attachment = data.getParcelableExtra<PhotoAttachment>("photoVk")!!
                        attachmentsHelper.addPhoto(attachment)
                    } else if (data.hasExtra("photoDevice")) {
                        val deviceUri = data.getStringExtra("photoDevice")
                        attachmentsHelper.addPhotos(listOf(deviceUri))
                    } else if (data.hasExtra("videoDevice")) {
                        val deviceUri = data.getStringExtra("videoDevice")
                        attachmentsHelper.addVideos(listOf(deviceUri))
                    } else if (data.hasExtra("audio")) {
                        val track = data.getParcelableExtra<MusicTrack>("audio")
                        attachmentsHelper.addTracks(listOf(track))
                    } else if (data.hasExtra("mMusic")) {
                        val tracks = data.extras!!.getParcelableArrayList<MusicTrack>("mMusic")!!
                        attachmentsHelper.addTracks(tracks)
                    } else if (data.hasExtra("video")) {
                        val video = data.getParcelableExtra<VideoFile>("video")!!
                        attachmentsHelper.addVideo(video)
                    } else if (data.hasExtra("mVideo")) {
                        val videoFiles = data.extras!!.getParcelableArrayList<VideoFile>("mVideo")!!
                        attachmentsHelper.addVideoFiles(videoFiles)
                    } else if (data.hasExtra("document")) {
                        val document = data.getParcelableExtra<Document>("document")!!
                        attachmentsHelper.addDocument(document)
                    } else if (data.hasExtra("mDocuments")) {
                        val documents = data.extras!!.getParcelableArrayList<Document>("mDocuments")!!
                        attachmentsHelper.addDocuments(documents)
                    } else if (data.hasExtra("documents")) {
                        val pendingDocuments = data.getParcelableArrayListExtra<PendingDocumentAttachment>("documents")!!
                        attachmentsHelper.addPendingDocuments(pendingDocuments)
                    } else if (data.hasExtra("place")) {
                        val geoLocation = data.getParcelableExtra<GeoLocation>("place")!!
                        val address = data.getStringExtra("address") ?: ""
                        addGeo(geoLocation, address)
                    } else if (data.hasExtra("attachment")) {
                        val attachment = data.getParcelableExtra<Attachment>("attachment")
                        if (attachment != null)
                            attachmentsHelper.addAttachment(attachment)
                    } else if (data.hasExtra("files")) {
                        val files = data.getStringArrayListExtra("files")
                        if (files != null) {
                            val attachments = ArrayList<Attachment>()
                            for (path in files) {
                                // The extension is the last dot-separated piece of the path, so
                                // "/a/b.tar.gz" gives "gz", and a path without a dot yields the
                                // whole path.
                                val ext = Regex("\\.").split(path, 0).toTypedArray()
                                val attachment = try {
                                    val uri = Uri.parse(path)
                                    val file = File(uri.path)
                                    val image = "file://" + file.absolutePath
                                    // Any failure while parsing a path or reading its file drops
                                    // that file alone; the others are still added.
                                    PendingDocumentAttachment(file.name, image, file.length().toInt(), image, 0, Upload.nextId(), ext[ext.size - 1])
                                } catch (e: Exception) {
                                    null
                                }
                                if (attachment != null) {
                                    attachments.add(attachment)
                                }
                            }
                            attachmentsHelper.addAttachments(attachments)
                        }
                    } else if (data.hasExtra("poll")) {
                        val poll = data.getParcelableExtra<Poll>("poll")
                        if (poll != null)
                            attachmentsHelper.addAttachment(PollAttachment(poll))
                    }
                }
            }
        }

        // Runs after every RESULT_OK branch, including settings changes, but not on the camera
        // path, which returns earlier.
        updatePublishButton()
    }

    /**
     * Adds the photos from the result's files after 300 ms; an empty or absent file list leaves
     * the screen unchanged.
     */
    override fun setResultAndFinish(result: Intent) {
        val files = result.getBundleExtra("result_attachments")?.getParcelableArrayList<Parcelable>("result_files") ?: ArrayList<Parcelable>()
        if (files.isEmpty()) {
            return
        }

        view.runDelayed({
            addPhotoUris(files.map { it.toString() })
        }, 300L)
    }

    /**
     * The sub-presenters must be set before this call: the arguments helper is constructed with
     * the text and header presenters, and every step below calls them. Arguments are applied
     * first, then the attach picker is opened if asked, the target or draft is restored, and
     * poster and general settings start loading.
     */
    fun onCreate(args: Bundle?) {
        val bundle = args ?: Bundle.EMPTY
        // A null bundle is replaced by an empty one, so every getter falls back to its default.
        val helper = PostingArgumentsHelper(bundle, textPresenter, this, headerPresenter, attachmentsHelper)
        argumentsHelper = helper

        // A non-zero owner id is applied to the header and kept for getOwnerId and the request
        // parameters.
        if (helper.getOwnerId() != 0) {
            headerPresenter?.selectOwner(helper.getOwnerId())
            ownerId = helper.getOwnerId()
        }
        if (helper.isCommentsClosed()) {
            setCommentsClosed(true)
        }
        if (helper.isExtendedSettingsAllowed()) {
            extendedSettingsAllowed = true
        }
        if (helper.getGroup() != null) {
            setSelectedGroup(helper.getGroup())
        }
        if (helper.isSuggestion()) {
            sendAsSuggestion = helper.isSuggestion()
        }
        if (helper.isSigned()) {
            setSigned(true)
        }
        if (helper.getText().isNotEmpty()) {
            setText(helper.getText())
        }
        if (helper.getPhotoUri().isNotEmpty()) {
            addPhotoUris(listOf(helper.getPhotoUri()))
        }
        if (helper.getPhotoUris().isNotEmpty()) {
            addPhotoUris(helper.getPhotoUris())
        }
        // Argument attachments that are not Attachment instances are skipped.
        attachmentsHelper.addAttachments(
                helper.getAttachments()
                        .map { it as? Attachment }
                        .filterNotNull()
        )
        if (helper.getEditedEntry() != null) {
            helper.applyEditedEntry()
        }
        // The poster gets the edited post's text when there is one, otherwise the argument text.
        helper.getPoster()?.let {
            applyPoster(it, (helper.getEditedEntry() as? Post)?.text ?: helper.getText() ?: "")
        }
        if (helper.isTargetLocked()) {
            headerPresenter?.disableTargetChange()
        }
        if (helper.isExportDisabled()) {
            setExportAllowed(false)
        }
        if (helper.isPostponeDisabled()) {
            setPostponeAllowed(false)
        }
        if (helper.isSignDisabled()) {
            setSignAllowed(false)
        }
        if (helper.isGeoDisabled()) {
            setGeoAllowed(false)
        }
        if (helper.isMentionButtonDisabled()) {
            setMentionButtonAllowed(false)
        }
        // Limited attachments cap the count at 2 instead of the default.
        if (helper.isAttachmentsLimited()) {
            setMaxAttachments(2)
        }
        if (helper.isAds()) {
            setMarkedAsAds(true)
        }
        if (helper.getBoardComment() != null) {
            textPresenter?.enableBoardCommentMode()
        }

        // Only the first requested picker is opened; the numbers are picker ids that
        // openAttachPicker maps to picker types.
        if (helper.shouldTakePhoto()) {
            openAttachPicker(10)
        } else if (helper.shouldOpenPhotos()) {
            openAttachPicker(0)
        } else if (helper.shouldOpenVideos()) {
            openAttachPicker(1)
        } else if (helper.shouldOpenMusic()) {
            openAttachPicker(2)
        } else if (helper.shouldOpenPlace()) {
            openAttachPicker(3)
        }

        // With no draft, the header is set up from the arguments; with a draft, applyDraft runs
        // once both the draft and the "has groups" check have arrived.
        val draftId = helper.getDraftId()
        if (draftId == null) {
            if (helper.getGroupId() != 0) {
                headerPresenter?.setGroup(helper.getGroup(), helper.isGroupLocked())
            } else {
                // A new post offered on the current account's own wall adds that profile as a
                // target; the target picker is shown only when no owner id was given.
                headerPresenter?.let { header ->
                    if (isEditing()) {
                        header.setPublishButtonEnabled()
                        header.selectOwner(VKAccountManager.getCurrent().uid)
                    } else {
                        if (helper.getOwnerId() == VKAccountManager.getCurrent().uid) {
                            header.addTarget(Target(VKAccountManager.getCurrent().toProfile()))
                        }
                        header.loadTargets()
                        if (helper.getOwnerId() == 0) {
                            header.showTargetPicker()
                        }
                    }
                }
            }
        } else {
            // Errors from either source are ignored, which leaves the header as it is.
            val disposable = PostingDraftInteractor.getDraft(draftId)
                    .zipWith(interactor.checkHasGroups(), DraftFlagPairer)
                    .subscribe(Consumer<Pair<PostingDraft, Boolean>> {
                        applyDraft(it.first, it.second)
                    }, RxUtil.emptyConsumer())
            view.addDisposable(disposable)
            // Called right away, without waiting for the draft to load.
            PostingDraftInteractor.markDraftOpened()
        }

        // An empty preview list leaves the panel closed and the publish limit unset.
        if (helper.isPosterAllowed()) {
            interactor.loadPosterSettings().subscribe(Consumer<PosterSettings> { poster ->
                if (poster.getPreviews().isEmpty()) {
                    return@Consumer
                }
                posterPresenter?.setSettings(poster)
                // Here the panel opens without animation, while the general settings path below
                // opens it animated; whichever result arrives first decides which one is seen.
                setPanelOpen(true, animate = false)
                posterPublishLimit = poster.getConstants().getPublishLimit()
                restorePosterDraft()
            }, RxUtil.emptyConsumer())?.let { view.addDisposable(it) }
        }

        // Targets, mention suggestions and the poll title limit are applied from the settings;
        // errors go to onSettingsLoadError.
        val disposable = interactor.loadSettings(withPosters = true).subscribe(Consumer<PostingSettings> { settings ->
            headerPresenter?.setTargets(settings.getTargets(), true)
            mentionController?.setSuggestions(settings.getMentionSuggestions())
            pollMaxTitleLength = settings.getPollMaxTitleLength()
            // The same poster handling as above; restorePosterDraft skips its work when a poster
            // is already selected, so arriving second does not override it.
            if (helper.isPosterAllowed()) {
                settings.getPosterSettings()?.let { poster ->
                    posterPresenter?.setSettings(poster)
                    setPanelOpen(true)
                    posterPublishLimit = poster.getConstants().getPublishLimit()
                    restorePosterDraft()
                }
            }
        }, Consumer<Throwable> {
            onSettingsLoadError(it)
        })
        view.addDisposable(disposable)

        // Reset after all the setup above, which calls onContentChanged, so an untouched screen is
        // not saved as a changed draft.
        contentChanged = false
        updatePublishButton()
    }

    fun setMentionFormatter(formatter: MentionFormatter) {
        textPresenter?.setMentionFormatter(formatter)
    }

    override fun onMentionSelected(profile: MentionProfile) {
        interactor.trackMention(profile)
        // Brackets are removed from the mentioned name
        val name = profile.name.filter { it != '(' && it != ')' }.toString()

        // A negative profile id marks a group: id -15 becomes mention id 15 with isGroup true, and
        // id 15 stays 15 with isGroup false. The name "Ann (Bob)" is inserted as "Ann Bob".
        currentEditor.insertMention(Math.abs(profile.id), name, profile.id < 0)
        onContentChanged()
        onMentionInserted()
        hideMentionSelect()
    }

    fun setMentionController(controller: MentionSelectView) {
        mentionController = controller
    }

    fun setHeaderPresenter(presenter: HeaderPostingContracts.HeaderPresenter) {
        headerPresenter = presenter
    }

    fun setSettingsPresenter(presenter: SettingsPostingContracts.SettingsPresenter) {
        settingsPresenter = presenter
    }

    fun setTextPresenter(presenter: TextPostingContracts.TextPresenter) {
        textPresenter = presenter
    }

    /**
     * The attachments helper receives the same presenter, and both must be set before attachments
     * can be added.
     */
    fun setAttachmentsPresenter(presenter: PostingContracts.AttachmentsPresenter) {
        attachmentsPresenter = presenter
        attachmentsHelper.setAttachmentsPresenter(presenter)
    }

    fun setPosterPresenter(presenter: PosterView) {
        posterPresenter = presenter
    }

    fun setBottomController(controller: PostingScreenContracts.BottomController) {
        bottomController = controller
    }

    /**
     * Selecting a preview only changes the poster view; the bottom list is updated in
     * onPosterApplied.
     */
    override fun onPosterSelected(previewItem: PosterPreviewItem) {
        posterPresenter?.selectPoster(previewItem)
        interactor.trackPosterSelected(previewItem.getId())
    }

    override fun onPosterApplied(posterItem: PosterPreviewItem, position: Int) {
        bottomController?.let {
            it.updatePoster(posterItem)
            it.selectPoster(posterItem)
        }
    }

    /**
     * A user target shows the friends-only switch and hides signing; a group target does the
     * reverse. Postponing is shown only if allowed and either the owner id is not negative or the
     * target is a group.
     */
    override fun onTargetChanged(author: Target) {
        settingsPresenter?.let { presenter ->
            presenter.setFriendsOnlyVisible(author.isUser())
            presenter.setSignVisible(!author.isUser())
            presenter.setPostponeVisible(postponeAllowed && (ownerId >= 0 || !author.isUser()))
        }

        // The extra settings button appears for a group target outside the group flow, for
        // verified or official accounts, or with extended settings and no selected group.
        bottomController?.setExtraButtonVisible((!author.isUser() && !fromGroup)
                || VKAccountManager.getCurrent().isVerified()
                || VKAccountManager.getCurrent().isOfficial()
                || (extendedSettingsAllowed && getSelectedGroup() == null)
        )

        // Switching to a user target always clears the ads mark.
        if (author.isUser()) setMarkedAsAds(false)
    }

    fun setSelectedGroup(group: Group?) {
        selectedGroup = group
    }

    override fun addLink(link: LinkAttachment) {
        attachmentsHelper.addLink(link)
    }

    override fun addDisposable(disposable: Disposable) {
        view.addDisposable(disposable)
    }

    override fun onTextChanged(text: CharSequence) {
        onContentChanged()
    }

    override fun onPosterCategorySelected(newCategoryId: String, position: Int, index: Int) {
        bottomController?.selectCategory(index)
        interactor.trackCategorySelected(newCategoryId, position)
    }

    fun onUploadError(error: Throwable) {
        bottomController?.setProgressVisible(false)
        postResponseHelper.onError(error)
        bottomController?.showDefaultState()
    }

    /**
     * Only a real change of the date counts as a content change; setting the same date again does
     * not.
     */
    override fun setPostponeDate(date: Date?) {
        if (postponeDate != date) {
            contentChanged = true
        }
        postponeDate = date
        if (date == null) {
            settingsPresenter?.clearPostponeDate()
        } else {
            settingsPresenter?.setPostponeDate(date)
        }
    }

    /**
     * A non-empty list, or any list that did not come from the cache, selects a poster. Without a
     * poster in the arguments or a draft background, the first preview is taken; otherwise the
     * previous selection is restored.
     */
    override fun setPosterPreviews(previews: List<PosterPreviewItem>, fromCache: Boolean) {
        bottomController?.setPreviews(previews)
        if (previews.isNotEmpty() || !fromCache) {
            if (argumentsHelper?.getPoster() == null && draftHelper.getPosterBackgroundId() == null) {
                previews.firstOrNull()?.let { first ->
                    bottomController?.selectPoster(first)
                    posterPresenter?.selectPoster(first, position = 1)
                }
            } else {
                restoreSelectedPoster()
            }
        }
    }

    fun onUploadFinished(success: Boolean) {
        if (success) {
            bottomController?.showCompletedState()
        } else {
            bottomController?.showDefaultState()
        }
        bottomController?.setProgressVisible(false)
    }

    override fun isFacebookExport() = facebookExport
    override fun isTwitterExport() = twitterExport
    fun getSelectedGroup() = selectedGroup
    fun getInitialOwnerId() = ownerId
    fun isSendAsSuggestion() = sendAsSuggestion
    fun isFromGroup() = fromGroup
    fun getEditedEntry(): NewsEntry? = argumentsHelper?.getEditedEntry()

    fun finishWithOk() {
        view.finishWithResult(-1)
    }

    fun enablePublishButton() {
        headerPresenter?.setPublishButtonEnabled(true)
    }

    override fun closeMentions() {
        hideMentionSelect()
    }

    /**
     * The place picker (id 3) ignores the attachment limit; every other picker needs room for one
     * more attachment. Results come back to onActivityResult with request code 32.
     */
    override fun openAttachPicker(id: Int) {
        if (id != 3 && !attachmentsHelper.canAddAttachment()) {
            return
        }
        hideKeyboard()
        headerPresenter?.collapse()
        val intent = Intent(view.getContext(), PostingAttachActivity::class.java)
        // Maps the caller's picker id to the picker's type extra; ids 0 and 10 share a type, 3 and
        // 4 swap values, and any unknown id gives -1, in which case nothing is launched.
        val type = when (id) {
            0 -> 0
            10 -> 0
            1 -> 1
            2 -> 2
            3 -> 4
            4 -> 3
            5 -> 6
            else -> -1
        }
        if (type != -1) {
            intent.putExtra("type", type)
                    .putExtra("currAtt", getAttachmentsCount())
                    .putExtra("maxAtt", getMaxAttachments())
                    .putExtra("pollMaxTitleLength", pollMaxTitleLength)

            // Id 5 also sends the owner id, and id 10 asks the picker to start the camera.
            when (id) {
                5 -> intent.putExtra("ownerId", ownerId)
                10 -> intent.putExtra("takePhoto", true)
            }
            (view as FragmentImpl).startActivityForResult(intent, 32)
        }
    }

    override fun onPosterTextChanged(text: CharSequence) {
        onContentChanged()
    }

    /**
     * Always goes to the plain text field, even in poster mode, and leaves the cursor at the end.
     */
    override fun setText(text: String) {
        textPresenter?.setText(text)
        textPresenter?.moveCursorToEnd()
    }

    override fun onSettingsLoadError(error: Throwable) {
    }

    /**
     * Marks settings as changed whatever the previous value was, so the next onPause may save the
     * draft.
     */
    override fun setSigned(enabled: Boolean) {
        signed = enabled

        if (enabled) settingsPresenter?.showSigned() else settingsPresenter?.showUnsigned()
        settingsChanged = true
    }

    /**
     * Shared by mention selection and closeMentions.
     */
    fun hideMentionSelect() {
        mentionController?.hide()
        // Restores the bottom controls of the current editing mode
        bottomController?.let {
            if (isPosterMode()) {
                it.showPosterControls()
            } else {
                it.showTextControls()
            }
            it.showDefaultState()
        }
    }

    fun hideInput() {
        hideKeyboard()
    }

    fun setMaxAttachments(max: Int) {
        maxAttachments = max
    }

    /**
     * Also used by onTargetChanged to clear the mark for user targets, which keeps the settings
     * checkbox in step with the field.
     */
    override fun setMarkedAsAds(enabled: Boolean) {
        markedAsAds = enabled
        settingsPresenter?.setAdsChecked(enabled)
    }

    fun setOwnerId(id: Int) {
        ownerId = id
    }

    override fun setCommentsClosed(enabled: Boolean) {
        commentsClosed = enabled
    }

    override fun getContentCount() = attachmentsPresenter?.getContentCount() ?: 0

    override fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
    }

    /**
     * Only hides the button; passing true does not show it.
     */
    override fun setExtraSettingsAvailable(enabled: Boolean) {
        if (!enabled) {
            bottomController?.setExtraButtonVisible(false)
        }
    }

    override fun onEventGroupChecked(isEventGroup: Boolean) {}

    override fun onStop() {
        hideKeyboard()
        super.onStop()
    }

    fun setExportAllowed(isEnabled: Boolean) {
        exportAllowed = isEnabled
        if (!isEnabled) {
            settingsPresenter?.hideExportOption()
        }
    }

    /**
     * Back is handled in order: an open mention list is closed, then a shown target list is
     * hidden, and finally the discard check runs. A true result means the press was consumed.
     */
    fun onBackPressed(): Boolean {
        if (mentionController?.isHidden() == false) {
            mentionController?.hide()
            if (isPosterMode()) {
                bottomController?.showPosterControls()
            } else {
                bottomController?.showTextControls()
            }
            return true
        }
        if (headerPresenter?.isTargetsShown() == true) {
            headerPresenter?.hideTargets()
            return true
        }
        return tryDiscardDraft()
    }

    override fun showMentions(query: String) {
        bottomController?.showMentionControls()
        mentionController?.search(query)
    }

    /**
     * The settings view follows the flag; friends-only also disables export through canExport.
     */
    override fun setFriendsOnly(isEnabled: Boolean) {
        friendsOnly = isEnabled
        if (isEnabled) {
            settingsPresenter?.showFriendsOnly()
        } else {
            settingsPresenter?.showForAll()
        }
    }

    /**
     * The rotation listener is unregistered and media paused before the draft is handled.
     */
    override fun onPause() {
        posterPresenter?.getView()?.let {
            RotationSensorEventProvider.unregister(it as RotationListener)
        }
        setMediaEnabled(false)

        // Draft work happens only when drafts may be saved and nothing was published. An owned
        // draft that has lost all its content is deleted; otherwise, content is saved only after a
        // change to the content or the settings.
        if (canSaveDraft() && !postPublished) {
            val id = draftHelper.getDraftId()
            if (id != 0L && !draftHelper.hasContent()) {
                PostingDraftInteractor.deleteDraft(id)
            } else if (draftHelper.hasContent() && (contentChanged || settingsChanged)) {
                PostingDraftInteractor.saveDraft(draftHelper.buildDraft(), view.getSaveMode())
                        .subscribe(Consumer<Any> {
                            hasSavedDrafts = true
                        }, RxUtil.emptyConsumer())
            }
        }
    }

    override fun setFacebookExport(isEnabled: Boolean) {
        facebookExport = isEnabled
    }

    /**
     * The saved draft count is read on the io scheduler and delivered on the main thread; it
     * controls whether canSaveDraft allows a new draft.
     */
    override fun onResume() {
        settingsPresenter?.refresh()
        setMediaEnabled(true)
        finishing = false

        val disposable = PostingDraftInteractor.getDraftsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    hasSavedDrafts = it > 0L
                }, RxUtil.emptyConsumer())
        view.addDisposable(disposable)

        // Pairs with the unregister in onPause; the poster view must be a RotationListener, or the
        // cast fails.
        posterPresenter?.getView()?.let {
            RotationSensorEventProvider.register(it as RotationListener)
        }
    }

    override fun setTwitterExport(isEnabled: Boolean) {
        twitterExport = isEnabled
    }

    fun setFromGroup(isFromGroup: Boolean) {
        fromGroup = isFromGroup
    }

    /**
     * With the default limit of 10, nine attachments allow one more and ten do not.
     */
    override fun canAddMoreAttachments() = getAttachmentsCount() + 1 <= getMaxAttachments()

    /**
     * Unlike getPublishOwnerId, this keeps the target id unsigned and prefers the stored owner id
     * when it is non-zero.
     */
    override fun getOwnerId() = if (ownerId != 0) ownerId else headerPresenter?.getSelectedTarget()?.id ?: VKAccountManager.getCurrent().uid
    override fun getPostponeDate() = postponeDate

    /**
     * The first geo attachment is used; any further ones are ignored.
     */
    override fun getGeoAttachment() = getAttachments().firstOrNull { it is GeoAttachment } as? GeoAttachment

    /**
     * Always null in plain mode, so buildRequestParams then sends -1.
     */
    override fun getPosterBackgroundId(): Int? = currentEditor.getBackgroundId()

    override fun isSigned() = signed
    override fun isMarkedAsAds() = markedAsAds
    override fun isCommentsClosed() = commentsClosed
    override fun isNotificationsEnabled() = notificationsEnabled

    /**
     * Closing is held back while the discard dialog is open; once it has been answered, finishing
     * stays set until onResume clears it.
     */
    override fun onCloseClick() {
        finishing = true
        if (!tryDiscardDraft()) {
            currentEditor.hideKeyboard()
            view.finish()
        }
    }

    /**
     * In edit mode, unchanged text and attachments show the no-changes dialog instead of sending a
     * request.
     */
    override fun onPublishClick() {
        if (argumentsHelper?.isEditMode() == true && !isPostDiffersFromOriginal()) {
            view.showNoChangesDialog()
        } else {
            publishPost()
        }
    }

    /**
     * Also hides the target list so the focused editor and keyboard are not covered.
     */
    override fun onMentionInserted() {
        headerPresenter?.hideTargets()
        currentEditor.requestFocus()
        currentEditor.showKeyboard()
    }

    /**
     * Counts as a settings change so the draft is saved on pause.
     */
    override fun onAdsDisabled() {
        settingsChanged = true
        setMarkedAsAds(false)
    }

    /**
     * Lets the presenter treat the text field and the poster as a single editor; currentEditor
     * decides which one each call reaches.
     */
    private interface TextEditor {
        fun getText(): CharSequence

        fun insertMention(id: Int, name: String, isGroup: Boolean)

        fun insertText(text: String)

        fun getRequestText(): String

        /**
         * Only the poster has a background, so the plain editor keeps this null default.
         */
        fun getBackgroundId(): Int? = null

        fun requestFocus()

        fun hideKeyboard()

        fun showKeyboard()
    }

    /**
     * Forwards each call to posterPresenter; without it, reads return an empty string and writes
     * do nothing.
     */
    private inner class PosterEditor : TextEditor {
        override fun getText(): CharSequence = posterPresenter?.getText() ?: ""

        override fun insertMention(id: Int, name: String, isGroup: Boolean) {
            posterPresenter?.insertMention(id, name, isGroup)
        }

        override fun insertText(text: String) {
            posterPresenter?.insertText(text)
        }

        override fun getRequestText(): String = posterPresenter?.getRequestText() ?: ""

        /**
         * Returns null when no poster presenter is attached.
         */
        override fun getBackgroundId(): Int? {
            val presenter = posterPresenter
            return if (presenter != null) presenter.getBackgroundId() else super.getBackgroundId()
        }

        override fun requestFocus() {
            posterPresenter?.requestFocus()
        }

        override fun hideKeyboard() {
            posterPresenter?.hideKeyboard()
        }

        override fun showKeyboard() {
            posterPresenter?.showKeyboard()
        }
    }

    /**
     * Forwards each call to textPresenter, with the same empty-string fallback as the poster
     * editor.
     */
    private inner class PlainEditor : TextEditor {
        override fun getText(): CharSequence = textPresenter?.getText() ?: ""

        override fun insertMention(id: Int, name: String, isGroup: Boolean) {
            textPresenter?.insertMention(id, name, isGroup)
        }

        override fun insertText(text: String) {
            textPresenter?.insertText(text)
        }

        override fun getRequestText(): String = textPresenter?.getRequestText() ?: ""

        override fun requestFocus() {
            textPresenter?.requestFocus()
        }

        override fun hideKeyboard() {
            textPresenter?.hideKeyboard()
        }

        override fun showKeyboard() {
            textPresenter?.showKeyboard()
        }
    }
}
