/*
 * Shows one dialog's conversation bar in an inflated layout and reports it to a callback.
 * setDialog picks the dialog, subscribes to engine updates for it, and gets the bar from the given
 * DialogExt or from a cache read; each later update for that dialog reads the cache again. Both
 * paths end in update. It stores the bar, clears the dismissed flag when the bar changed, binds
 * the view if one exists and tells the callback, passing null while the bar is dismissed.
 */
package com.vk.im.ui.components.dialog_bar

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.disposeOnRemove
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The banner of a dialog's conversation bar: its name and text, and a close button that dismisses
 * it until the dialog brings another bar. It follows the dialog's changes.
 */
class DialogBarComponent(private val context: Context, private val engine: ImEngine) : Component() {
    private var callback: DialogBarComponentCallback? = null
    /**
     * 0 means no dialog. The update filter reads this field, so events are matched against the
     * current dialog.
     */
    private var dialogId = 0
    private var bar: ConversationBar? = null
    /**
     * Set by dismiss and cleared only when update receives a bar not equal to the stored one.
     */
    private var dismissed = false
    private var view: View? = null
    private var updates: Disposable? = null

    fun setCallback(callback: DialogBarComponentCallback?) {
        this.callback = callback
    }

    fun currentBar(): ConversationBar? = bar

    fun isHidden(): Boolean = bar == null || dismissed

    /**
     * A null dialogExt gives id 0. The subscription is dropped and nothing is loaded, so bar keeps
     * its last value.
     */
    fun setDialog(dialogExt: DialogExt?) {
        val id = dialogExt?.id ?: 0
        if (id != dialogId) {
            dialogId = id
            updates?.dispose()
            updates = if (id == 0) null else engine.getEvents()
                .filter { it is OnDialogsUpdateEvent && it.dialogIds.contains(dialogId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { load() }
                .disposeOnRemove(this)
        }
        // A DialogExt that already carries the dialog is applied at once as an update. Otherwise
        // the first cache read ends in onLoadInitSuccess and is reported as shown.
        if (dialogExt?.dialog != null) update(dialogExt.dialog?.bar, false) else if (id != 0) load(LoadInitSuccessFunction(this))
    }

    private fun load() = load(UpdateAllByActualSuccessFunction(this))

    /** Reads the dialog from the cache and hands it to [then]. */
    private fun load(then: (EntityIntMap<Dialog>) -> Any?) {
        engine.submitAsync(this, DialogsGetByIdCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ then(it) }) { Log.e("DialogBarComponent", "Failed to load dialog $dialogId", it) }
            .disposeOnRemove(this)
    }

    fun onLoadInitSuccess(dialogs: EntityIntMap<Dialog>) {
        update(dialogs.getCached(dialogId)?.bar, true)
    }

    fun onUpdateAllByActualSuccess(dialogs: EntityIntMap<Dialog>) {
        update(dialogs.getCached(dialogId)?.bar, false)
    }

    /**
     * Example: after dismiss, an update with an equal bar calls onBarUpdated(null), so the close
     * stays in effect. A different bar resets dismissed and is passed on as it is.
     */
    private fun update(newBar: ConversationBar?, shown: Boolean) {
        if (newBar != bar) dismissed = false
        bar = newBar
        bind()
        if (shown) callback?.onBarShown(if (dismissed) null else newBar) else callback?.onBarUpdated(if (dismissed) null else newBar)
    }

    fun dismiss() {
        dismissed = true
        callback?.onBarDismissed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.vkim_dialog_bar, container, false)
        v.findViewById<View>(R.id.vkim_bar_close).setOnClickListener { dismiss() }
        view = v
        // Binding here shows a bar that arrived before the view existed.
        bind()
        return v
    }

    override fun onDestroyView() {
        view = null
    }

    /**
     * Returns early without a view or a bar, so a bar that turns null leaves the last texts in
     * place.
     */
    private fun bind() {
        val v = view ?: return
        val b = bar ?: return
        v.findViewById<TextView>(R.id.vkim_bar_name).text = b.name
        v.findViewById<TextView>(R.id.vkim_bar_text).text = b.text
    }

    companion object
}
