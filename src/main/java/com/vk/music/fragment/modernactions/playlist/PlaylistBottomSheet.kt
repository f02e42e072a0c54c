/*
 * Builds and shows a modal bottom sheet for one playlist: a header adapter and an action-list
 * adapter are merged into one recycler adapter, and which actions appear depends on the playlist
 * and model state. Taps go through MusicActions to a listener, by default PlaylistActionHandler,
 * which dispatches on the action id and opens screens or starts model streams. Dismissing the
 * sheet forwards to that handler when it is a dismiss listener, disposing any stream still
 * running. The close action is wired only after the dialog exists.
 */
package com.vk.music.fragment.modernactions.playlist

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.util.ContextExt
import com.vk.dto.music.Playlist
import com.vk.im.ui.utils.ClipboardUtils
import me.brasavel.appkit.utils.MergeRecyclerAdapter
import com.vk.music.PlayerRefer
import com.vk.music.artists.chooser.MusicArtistSelector
import com.vk.music.fragment.EditPlaylistFragment
import com.vk.music.fragment.modernactions.MusicAction
import com.vk.music.fragment.modernactions.MusicActions
import com.vk.music.fragment.modernactions.MusicActions.MusicActionListener
import com.vk.music.fragment.modernactions.MusicActionsAdapter
import com.vk.music.playlist.PlaylistsExt
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments
import com.dalsaza.lite.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The model defaults to one built from the same refer and playlist, so callers normally pass only
 * those two.
 */
class PlaylistBottomSheet(private val playlist: Playlist,
                          private val refer: PlayerRefer,
                          private val model: PlaylistBottomSheetModel = PlaylistBottomSheetModelImpl(refer, playlist)) {

    /**
     * Read only in show, where it is handed to the header adapter, so makeNotCancelable must be
     * called before show to take effect.
     */
    private var cancelable = true

    fun makeNotCancelable(): PlaylistBottomSheet {
        cancelable = false
        return this
    }

    fun show(activity: Activity,
             listener: MusicActionListener<Playlist>? = null,
             force: Boolean = false) {
        (activity as? AppCompatActivity)?.let { compatActivity ->
            val handler = listener ?: PlaylistActionHandler(activity, playlist, model)
            val actions = MusicActions(handler)
            val items = buildActions(model, activity, force)
            // Playlist header first, then the list of actions
            val header = PlaylistBottomSheetHeaderAdapter(actions, cancelable)
            header.setPlaylist(playlist)
            val actionsAdapter = MusicActionsAdapter(playlist, actions.rowListener)
            actionsAdapter.setItems(items)
            val adapter = MergeRecyclerAdapter()
            adapter.addAdapter(header)
            adapter.addAdapter(actionsAdapter)
            val dialog = ModalBottomSheet.Builder(compatActivity)
                    .setAdapter(adapter)
                    .setDismissListener(DialogInterface.OnDismissListener { (handler as? DialogInterface.OnDismissListener)?.onDismiss(it) })
                    .show()
            // Assigned after show returns because the dialog value is needed; the lambda captures
            // it, so closing later dismisses this exact sheet.
            actions.closeDialogAction = { dialog.dismiss() }
        }
    }

    /**
     * Adds rows in a fixed order, each gated on ownership, model flags or restriction. Example: an
     * unrestricted playlist with audioCount 0, a model neither editable nor owner, not an album,
     * and not editable by the current user yields only share and copy link.
     */
    private fun buildActions(model: PlaylistBottomSheetModel, activity: Activity, force: Boolean): List<MusicAction> {
        val items = ArrayList<MusicAction>()
        if (PlaylistsExt.canEdit(playlist.ownership(AuthBridgeProvider.get().currentUserId()))) {
            items.add(MusicAction(R.id.action_edit_playlist, 2131232379, 2131822198))
        }
        // Edit and delete are exclusive: an editable model never gets the delete row, and delete
        // also needs isOwner.
        if (model.isEditable) {
            items.add(MusicAction(R.id.action_edit, 2131231363, 2131822160))
        } else if (model.isOwner) {
            // Following state only swaps the title text; the action id stays action_delete either
            // way.
            val removeRes = if (model.isFollowing) {
                2131822211
            } else {
                2131822217
            }
            items.add(MusicAction(R.id.action_delete, 2131231520, removeRes))
        }
        // Queue and recommendations both need at least one track and no restriction; restricted
        // playlists also get no share or copy-link rows.
        if (!playlist.isRestricted && playlist.audioCount > 0) {
            items.add(MusicAction(R.id.action_add_to_queue, 2131231678, 2131822225))
        }
        // Both album kinds share the action_add_artists id and differ only in title; isAlbum is
        // checked first.
        if (PlaylistsExt.isAlbum(playlist)) {
            items.add(MusicAction(R.id.action_add_artists, 2131231395, 2131822168))
        } else if (PlaylistsExt.isAudioAlbum(playlist)) {
            items.add(MusicAction(R.id.action_add_artists, 2131231395, 2131822169))
        }
        if (!playlist.isRestricted) {
            if (playlist.audioCount > 0) {
                items.add(MusicAction(R.id.action_recommendations, 2131231552, 2131822212))
            }
            items.add(MusicAction(R.id.action_share, 2131232146, 2131822323))
            items.add(MusicAction(R.id.action_copy_link, 2131231507, 2131821006))
        }
        return items
    }

    /**
     * Default listener: opens screens, copies links or starts model streams, holding one
     * disposable per stream kind so repeated taps never start a second copy while one runs.
     */
    class PlaylistActionHandler(private val context: Context,
                                private val playlist: Playlist,
                                private val model: PlaylistBottomSheetModel) : MusicActionListener<Playlist>, DialogInterface.OnDismissListener {
        private var downloadDisposable: Disposable? = null
        private var pendingDisposable: Disposable? = null
        private var queueDisposable: Disposable? = null

        override fun onItemClick(item: Playlist) {
            MusicPlaylistFragment.Builder(item)
                    .open(context)
        }

        /**
         * Returns true when the action was handled. Falls through to false for unknown ids and for
         * guarded cases that do not apply: no activity for add_artists, a non-editable model for
         * edit, a non-owner for delete.
         */
        override operator fun invoke(action: MusicAction, item: Playlist): Boolean {
            when (action.actionId) {
                R.id.action_add_artists -> ContextExt.toActivity(context)?.let {
                    MusicArtistSelector.show(it, playlist, model.statsRefer)
                    return true
                }
                R.id.action_copy_link -> PlaylistsExt.getLink(playlist).let {
                    ClipboardUtils.copy(context, it)
                    Toast.makeText(context, 2131821850, Toast.LENGTH_SHORT).show()
                    return true
                }
                R.id.action_edit -> if (model.isEditable) {
                    // The null check keeps one subscription at a time; doFinally clears the field
                    // on completion, error or disposal so a later tap can start again.
                    if (downloadDisposable == null) {
                        downloadDisposable = model.observePlaylistChanges()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(Action { downloadDisposable = null })
                                .subscribe()
                    }
                    return true
                }
                R.id.action_edit_playlist -> {
                    EditPlaylistFragment.Builder()
                            .setPlaylist(playlist)
                            .open(context)
                    return true
                }
                // Removal starts only from the positive button of the confirmation dialog; the
                // negative button just dismisses it.
                R.id.action_delete -> if (model.isOwner) {
                    VkAlertDialog.Builder(context)
                            .setTitle(2131820990)
                            .setMessage(2131822166)
                            .setPositiveButton(2131822807, DialogInterface.OnClickListener { _, _ ->
                                if (pendingDisposable == null) {
                                    // Same single-subscription guard as edit, so a second confirm
                                    // while removal is running is ignored.
                                    pendingDisposable = model.removePlaylist()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doFinally(Action { pendingDisposable = null })
                                            .subscribe()
                                }
                            })
                            .setNegativeButton(2131822773, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .show()
                    return true
                }
                R.id.action_add_to_queue -> {
                    if (queueDisposable == null) {
                        queueDisposable = model.observeLoadResults()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(Action { queueDisposable = null })
                                .subscribe()
                    }
                    return true
                }
                R.id.action_share -> {
                    Sharing.from(context)
                            .withAttachment(Attachments.from(playlist))
                            .withActions(Actions.from(playlist)).share()
                    return true
                }
                R.id.action_recommendations -> {
                    model.openPlaylistMenu(context, playlist)
                    return true
                }
            }
            return false
        }

        /**
         * Called through the sheet's dismiss listener; disposing runs each doFinally, which resets
         * the fields to null.
         */
        override fun onDismiss(di: DialogInterface?) {
            downloadDisposable?.dispose()
            pendingDisposable?.dispose()
            queueDisposable?.dispose()
        }
    }

    companion object {
        private val TAG = "a"
    }
}
