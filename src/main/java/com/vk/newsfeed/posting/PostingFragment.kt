/*
 * Builds the post composer screen and acts as its view. onCreateView inflates the layout and makes
 * one PostingPresenter with a fresh PostingInteractor. It wires the header, text, attachments,
 * settings and poster parts and two controllers into that presenter, hooks up the attach and
 * settings buttons, and only then starts the presenter with the fragment's arguments. Lifecycle
 * calls and activity results are forwarded to the presenter, which calls back here for progress,
 * dialogs, toasts, delayed work and finishing. The nested Builder fills those arguments.
 */
package com.vk.newsfeed.posting

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Poster
import com.vk.navigation.Navigator
import com.vk.newsfeed.c.PostingDraftInteractor
import com.vk.newsfeed.posting.dto.CommentNewsEntry
import com.vk.newsfeed.posting.helpers.PostingArgumentsHelper
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.header.HeaderPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.header.HeaderPostingView
import com.vk.newsfeed.posting.viewpresenter.poster.PosterBottomPanel
import com.vk.newsfeed.posting.viewpresenter.poster.PosterPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.poster.PosterPostingView
import com.vk.newsfeed.posting.viewpresenter.settings.SettingsPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.settings.SettingsPostingView
import com.vk.newsfeed.posting.viewpresenter.text.MentionsPostingView
import com.vk.newsfeed.posting.viewpresenter.text.TextPostingPresenter
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.AttachmentsEditorView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The post composer: the author, the text, the attachments and settings; "publish" sends the post. */
class PostingFragment : FragmentImpl(), PostingScreenContracts.View, PostingView {
    /**
     * Set in onCreateView, so the forwarding callbacks below reach a presenter only once the view
     * has been created; before that they do nothing.
     */
    var presenter: PostingPresenter? = null
    /**
     * Holds subscriptions handed over through addDisposable. It is cleared rather than disposed in
     * onDestroyView, so it stays usable if the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept only so onDestroyView can release the header and settings views; both are set in
     * onCreateView.
     */
    private var headerView: HeaderPostingView? = null
    private var settingsView: SettingsPostingView? = null
    /**
     * The indicator that withProgress shows and hides; it is null until onCreateView finds it.
     */
    private var progress: View? = null

    /** Opens the composer; the keys are those of `PostingArgumentsHelper`. */
    class Builder : Navigator(PostingFragment::class.java) {
        /**
         * Each builder call writes keys into the same args bundle, so a later call that writes the
         * same key wins.
         */
        fun withOwner(ownerId: Int) = apply { args.putInt(PostingArgumentsHelper.OWNER_ID, ownerId) }

        /** The post opens for editing on its owner's wall. */
        fun edit(post: Post) = apply {
            // edit also writes OWNER_ID, so a withOwner call after edit replaces the post's owner,
            // and one before edit is overwritten.
            args.putParcelable(PostingArgumentsHelper.EDITED_ENTRY, post)
            args.putInt(PostingArgumentsHelper.POST_ID, post.postId)
            args.putInt(PostingArgumentsHelper.OWNER_ID, post.ownerId)
        }

        /** The text may go on a poster's background. */
        fun withPoster() = apply { args.putBoolean(PostingArgumentsHelper.POSTER_ALLOWED, true) }

        /** Poster mode on that poster's background. */
        fun withPoster(poster: Poster) = withPoster().apply { args.putInt(PostingArgumentsHelper.POSTER_BACKGROUND_ID, poster.id) }

        /** The comment opens for editing: the entry tells where it is, commentId which it is. */
        fun editComment(entry: CommentNewsEntry, commentId: Int) = apply {
            // EDITED_ENTRY is the key edit uses too, so editComment after edit replaces the post
            // with the comment's entry.
            args.putParcelable(PostingArgumentsHelper.EDITED_ENTRY, entry)
            args.putInt(PostingArgumentsHelper.COMMENT_ID, commentId)
        }

        fun withText(text: String) = apply { args.putString(PostingArgumentsHelper.TEXT, text) }

        /** The post may be kept as a draft; the current draft, if any, opens again. */
        fun withDraft() = apply {
            args.putBoolean(PostingArgumentsHelper.DRAFT_ALLOWED, true)
            // Nothing is written when there is no current draft, so the screen then starts without
            // a DRAFT_ID.
            PostingDraftInteractor.getCurrentDraftId()?.let { args.putLong(PostingArgumentsHelper.DRAFT_ID, it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.posting_fragment, container, false)
        // The presenter is created first because every part built below takes it as a constructor
        // argument.
        val posting = PostingPresenter(this, PostingInteractor())
        presenter = posting
        val header = HeaderPostingView()
        // Header view and presenter refer to each other; the presenter is set on the view before
        // the view binds to the layout.
        val headerPresenter = HeaderPostingPresenter(posting, header)
        header.setPresenter(headerPresenter)
        header.setupViews(view)
        headerView = header
        posting.setHeaderPresenter(headerPresenter)
        posting.setTextPresenter(TextPostingPresenter(posting, view.findViewById<EditText>(R.id.posting_text)))
        posting.setAttachmentsPresenter(AttachmentsPostingPresenter(posting, view.findViewById<AttachmentsEditorView>(R.id.posting_attachments)))
        val postponeView = SettingsPostingView(requireActivity().fragmentManager)
        // Unlike the header presenter, the settings presenter also gets the root view, and its
        // view then binds to that same root.
        val settings = SettingsPostingPresenter(posting, view, postponeView)
        postponeView.setPresenter(settings)
        postponeView.bindView(view)
        settingsView = postponeView
        posting.setSettingsPresenter(settings)
        val posterView = PosterPostingView(view)
        val poster = PosterPostingPresenter(posting, posterView)
        posterView.setPresenter(poster)
        poster.attach()
        posting.setPosterPresenter(poster)
        posting.setBottomController(PosterBottomPanel(view, posting))
        posting.setMentionController(MentionsPostingView(view, posting))
        // Each attach button calls openAttachPicker with its own fixed code, passed through
        // unchanged.
        view.findViewById<View>(R.id.posting_attach_photo).setOnClickListener { posting.openAttachPicker(0) }
        view.findViewById<View>(R.id.posting_attach_place).setOnClickListener { posting.openAttachPicker(3) }
        view.findViewById<View>(R.id.posting_attach_camera).setOnClickListener { posting.openAttachPicker(10) }
        view.findViewById<View>(R.id.posting_attach_documents).setOnClickListener { posting.openAttachPicker(4) }
        view.findViewById<View>(R.id.posting_attach_poll).setOnClickListener { posting.openAttachPicker(5) }
        view.findViewById<View>(R.id.posting_more_settings).setOnClickListener { posting.openSettings() }
        progress = view.findViewById(R.id.posting_progress)
        // Runs last, once every part above has been set on the presenter; the arguments go as they
        // are, null if the fragment was opened without any.
        posting.onCreate(arguments)
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    /**
     * The order is mirrored: onResume reaches the presenter after super, while onPause, onStop and
     * onDestroyView reach it before super.
     */
    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Subscriptions are stopped first so that none of them touch the header or settings views
        // after those are released; the presenter is destroyed last, just before the framework
        // call.
        disposables.clear()
        headerView?.releaseViews()
        settingsView?.release()
        presenter?.onDestroy()
        super<FragmentImpl>.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * doOnSubscribe shows the indicator whenever the stream is subscribed, and doFinally hides it
     * on completion, error or disposal, so it is hidden however the stream ends.
     */
    override fun <T> withProgress(observable: Observable<T>): Observable<T> =
            observable.doOnSubscribe { progress?.visibility = View.VISIBLE }.doFinally { progress?.visibility = View.GONE }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun showDiscardDialog(message: Int) {
        // Only the positive button closes the screen, and it sets no result; the negative button
        // just dismisses the dialog.
        AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.posting_discard) { _, _ -> finish() }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun showDiscardEditDialog() = showDiscardDialog(R.string.posting_discard_edit)

    override fun showDiscardDraftDialog() = showDiscardDialog(R.string.posting_discard_draft)

    override fun showNoChangesDialog() {
        PublishWithoutChangesDialogBuilder(this).invoke().show()
    }

    override fun showError(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showAttachmentsLimit(max: Int) {
        // The limit is formatted into the message, so max 10 gives the text with 10 in its place.
        Toast.makeText(requireContext(), getString(R.string.posting_attachments_limit, max), Toast.LENGTH_SHORT).show()
    }

    override fun runDelayed(action: () -> Unit, delayMs: Long) {
        // If the view is already gone, view is null and the action is dropped without running.
        view?.postDelayed(action, delayMs)
    }

    override fun getSaveMode() = PostingDraftInteractor.MODE_CURRENT

    override fun finishWithResult(resultCode: Int) {
        // The result is set before finish so the caller receives it when the screen closes.
        setResult(resultCode)
        finish()
    }
}
