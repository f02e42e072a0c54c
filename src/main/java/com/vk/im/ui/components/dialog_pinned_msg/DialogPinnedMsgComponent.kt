/*
 * Tracks one dialog's pinned message and shows it in a banner. setDialog takes the dialog from the
 * host and replaces the event subscription when the id changes, so later updates of that dialog
 * reload it through LoadAllByActualCmd. Both paths end in apply, which stores the message and its
 * visibility, rebinds the view and tells the callback. changeVisibility asks the engine to hide or
 * show the pin and reports success to the callback. The view may come and go; bind writes into it
 * only while both it and a message exist.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.os.Bundle
import android.widget.TextView
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsPinnedMsgChangeVisibilityCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.dialog_pinned_msg.a.LoadAllByActualCmd
import com.vk.im.ui.components.disposeOnRemove
import com.vk.im.ui.formatters.DisplayNameFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A dialog's pinned message: its author and text, a tap on it, and its close button, which hides
 * it in the dialog (DialogsPinnedMsgChangeVisibilityCmd). It follows the dialog's changes.
 */
class DialogPinnedMsgComponent(private val context: Context, private val engine: ImEngine) : Component() {
    private var callback: DialogPinnedMsgComponentCallback? = null
    /**
     * 0 means no dialog, and then no events are followed.
     */
    private var dialogId = 0
    private var pinnedMsg: PinnedMsg? = null
    /**
     * True only while a message exists and the dialog marks it visible; see apply.
     */
    private var visible = false
    private var profiles = ProfilesInfo()
    private var view: View? = null
    private var updates: Disposable? = null

    fun setCallback(callback: DialogPinnedMsgComponentCallback?) {
        this.callback = callback
    }

    fun currentPinnedMsg(): PinnedMsg? = pinnedMsg

    fun isPinnedShown(): Boolean = visible

    /**
     * For example, a stored message with visible false counts as hidden.
     */
    fun isHidden(): Boolean = pinnedMsg == null || !visible

    fun setDialog(dialogExt: DialogExt?) {
        val id = dialogExt?.id ?: 0
        // For the same id, the subscription stays and only the profiles and the pin are refreshed
        // below.
        if (id != dialogId) {
            dialogId = id
            updates?.dispose()
            updates = if (id == 0) null else engine.getEvents()
                .filter { it is OnDialogsUpdateEvent && it.dialogIds.contains(dialogId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateAllByActual() }
                .disposeOnRemove(this)
        }
        // Profiles are replaced even for the same dialog, and a null dialog resets them to empty.
        profiles = dialogExt?.profiles ?: ProfilesInfo()
        apply(dialogExt?.dialog?.pinnedMsg, dialogExt?.dialog?.isPinnedMsgVisible == true)
    }

    private fun updateAllByActual() {
        engine.submitAsync(this, LoadAllByActualCmd(dialogId, this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAllByActualCallback(this)) { }
            .disposeOnRemove(this)
    }

    fun onUpdateAllByActualSuccess(value: DialogsExt) {
        // A result without this dialog changes nothing.
        val dialog = value.dialogs.getCached(dialogId) ?: return
        profiles = value.profiles
        apply(dialog.pinnedMsg, dialog.isPinnedMsgVisible)
    }

    private fun apply(msg: PinnedMsg?, shown: Boolean) {
        pinnedMsg = msg
        // A shown flag without a message still counts as not visible.
        visible = shown && msg != null
        bind()
        callback?.onPinnedChanged(msg, visible)
    }

    /** Hides (false) or shows again (true) the pinned message in the dialog. */
    fun changeVisibility(show: Boolean) {
        // The banner is not rebound here. Only visible changes, and the callback is told.
        engine.submitAsync(this, DialogsPinnedMsgChangeVisibilityCmd(dialogId, show, this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ changed ->
                if (changed) {
                    visible = show
                    // Showing again reports the stored message with true. Hiding reports a
                    // dismissal rather than onPinnedChanged.
                    if (show) callback?.onPinnedChanged(pinnedMsg, true) else callback?.onPinnedDismissed()
                }
            }, { })
            .disposeOnRemove(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.vkim_dialog_pinned_msg, container, false)
        v.findViewById<View>(R.id.vkim_pinned_msg_text).setOnClickListener {
            // A tap does nothing while no message is stored.
            pinnedMsg?.let { msg -> callback?.onPinnedClicked(msg, profiles) }
        }
        v.findViewById<View>(R.id.vkim_pinned_msg_close).setOnClickListener { changeVisibility(false) }
        view = v
        // Binding at once lets a view created after the message arrived show it.
        bind()
        return v
    }

    override fun onDestroyView() {
        view = null
    }

    private fun bind() {
        val v = view ?: return
        // With no message, the view keeps its previous texts.
        val msg = pinnedMsg ?: return
        // A new DisplayNameFormatter on each bind resolves the author's name from the stored
        // profiles.
        v.findViewById<TextView>(R.id.vkim_pinned_msg_author).text = DisplayNameFormatter().format(msg.from, profiles)
        v.findViewById<TextView>(R.id.vkim_pinned_msg_text).text = msg.body
    }
}
