/*
 * Keeps a MsgViewHeaderVc's title and subtitle in step with one dialog. start subscribes to engine
 * events and loads once. Every load runs LoadAllByActualCmd and hands its result to
 * onLoadAllSuccess, which builds both lines and passes them to vc. Changing the pinned message's
 * visibility runs a command whose Boolean result triggers a reload when true. Failures are logged
 * and shown through vc.
 */
package com.vk.im.ui.components.dialog_header.info

import android.content.Context
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsPinnedMsgChangeVisibilityCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.events.OnOnlinesChangedEvent
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.users.User
import com.vk.im.log.ImLoggerFactory
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.dialog_header.info.tasks.LoadAllByActualCmd
import com.vk.im.ui.components.dialog_header.info.tasks.LoadAllByActualCmd.LoadAllByActualResult
import com.vk.im.ui.components.viewcontrollers.msg_view.header.MsgViewHeaderVc
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.lastseen.LastSeenFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The chat header's info: the dialog's title and its subtitle (typing, a chat's members count, or the peer's
 * last-seen line), loaded as the dialog is now (the cache, or the server when out of date) and again when
 * another changes the dialog or the onlines come anew; it also shows or hides the dialog's pinned message.
 */
class DialogHeaderInfoComponent(private val context: Context, private val engine: ImEngine, private val dialogId: Int) : Component() {

    /**
     * Set from outside; every write to the header is skipped while it is null.
     */
    var vc: MsgViewHeaderVc? = null
    private val lastSeenFormatter = LastSeenFormatter(context)

    fun start() {
        // && binds tighter than ||, so any onlines change reloads. A dialog update reloads only
        // when it names this dialog and was not made by this component. The commands here pass
        // this as changer tag, so their own changes are skipped.
        addDisposable(engine.getEvents()
            .filter { it is OnDialogsUpdateEvent && it.changerTag != this && it.dialogIds.contains(dialogId) || it is OnOnlinesChangedEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadAll() })
        loadAll()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadAll() {
        // The unchecked cast lets the Throwable handler sit in FunctionConsumer, which accepts any
        // value. Generics are erased, so the cast is not checked at run time.
        addDisposable(engine.submitAsync(this, LoadAllByActualCmd(dialogId, this))
            .subscribe(Consumer(::onLoadAllSuccess), FunctionConsumer(LoadInitErrorFunction(this) as (Any?) -> Any?)))
    }

    @Suppress("UNCHECKED_CAST")
    fun changePinnedMsgVisibility(visible: Boolean) {
        // Both targets take the command's result as a Boolean and reload the header when it is
        // true.
        val success = if (visible) PinnedMsgShowSuccessFunction(this) else PinnedMsgHideSuccessFunction(this)
        addDisposable(engine.submitAsync(this, DialogsPinnedMsgChangeVisibilityCmd(dialogId, visible, this))
            .subscribe(FunctionConsumer(success as (Any?) -> Any?), ErrorConsumer(this)))
    }

    private fun onLoadAllSuccess(result: LoadAllByActualResult) {
        val dialog = result.dialogs.value ?: return
        val chat = dialog.chatSettings
        val profile = result.profiles.getProfile(dialogId)
        // A chat with settings shows its own title. Any other dialog shows the formatted name of
        // the profile whose id equals dialogId.
        val title = if (dialog.peerType == PeerType.CHAT && chat != null) chat.title else DisplayNameFormatter().format(profile)
        // First match wins, and typing beats the member count. Example: a chat of 5 members with
        // nobody typing gets the plural for 5 with 5 as its argument. A non-chat peer gets a
        // last-seen line only if its profile is a User, else an empty string.
        val subtitle = when {
            result.typing.isNotEmpty() -> context.getString(R.string.vkim_typing)
            dialog.peerType == PeerType.CHAT && chat != null ->
                context.resources.getQuantityString(R.plurals.vkim_chat_members, chat.membersCount, chat.membersCount)
            profile is User -> lastSeenFormatter.format(profile)
            else -> ""
        }
        vc?.setTitle(title, subtitle)
    }

    fun onLoadInitError(e: Throwable) {
        ErrorConsumer(this).accept(e)
    }

    /** The dialog changed: the header shows it anew. */
    fun onPinnedMsgHideSuccess(changed: Boolean) {
        if (changed) loadAll()
    }

    /**
     * As with hiding, a true result means the pin changed, so the header loads again.
     */
    fun onPinnedMsgShowSuccess(changed: Boolean) {
        if (changed) loadAll()
    }

    /**
     * Logs first, then shows the error only if a vc is attached.
     */
    private class ErrorConsumer(private val component: DialogHeaderInfoComponent) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            logger.error(e)
            component.vc?.showError(e)
        }
    }

    companion object {
        private val logger = ImLoggerFactory.create("DialogHeaderInfoComponent")
    }
}
