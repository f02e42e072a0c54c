/*
 * UI component for creating a group chat from a fixed set of user ids. Creating the view builds
 * the view controller and shows loading. It then loads the users through LoadNewChatModelCmd and
 * copies them into the shared model on success. The title lives in the model, is saved under the
 * "chat_name" key, and is sent with the ids by createChat. Count and enabled changes from the view
 * controller are relayed to the optional listener.
 */
package com.vk.im.ui.components.new_chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.core.util.getValue
import com.vk.core.util.lazyProvider
import com.vk.core.util.showToast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.NewChatCreateCmd
import com.vk.im.engine.utils.collection.asIntCollection
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.disposeOnRemove
import io.reactivex.functions.Consumer

class NewChatComponent(
        val context: Context,
        private val engine: ImEngine,
        userIds: IntArray
) : Component() {
    /**
     * The lambda runs only when initialize is called in createView, after model below has been
     * assigned.
     */
    private val vcHolder = lazyProvider { NewChatVC(context, model) }
    internal val vc by vcHolder
    private val model = Model(ArrayList(userIds.toList()))

    private var listener: Listener? = null

    fun saveState(state: Bundle) {
        state.putString("chat_name", model.title.toString())
    }

    fun restoreState(state: Bundle?) {
        // A missing bundle or key leaves an empty title.
        model.title = state?.getString("chat_name", "") ?: ""
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, stub: ViewStub?, state: Bundle?): View {
        vcHolder.initialize()
        vc.setCallback(ListenerForwarder())
        val view = vc.createView(inflater, parent)
        vc.showLoading()
        loadModel()
        return view
    }

    private fun loadModel() {
        // Answered on the main thread: the view shows the result.
        engine.submitAsync(this, LoadNewChatModelCmd(model.userIds)).subscribe(Consumer {
            // updateFrom replaces only admin and users, so the ids and any restored title are
            // kept.
            model.updateFrom(it)
            vc.showContent()
        }, Consumer {
            vc.showError(it)
        }).disposeOnRemove(this)
    }

    fun setListener(l: Listener?) {
        listener = l
    }

    fun getListener(): Listener? = listener

    override fun release() {
        vc.destroy()
        vc.setCallback(null)
        vcHolder.release()
    }

    fun createChat() {
        val title = model.title
        // Blank titles, such as spaces only, are rejected with a toast and nothing is sent to the
        // engine.
        if (title.isBlank()) {
            context.showToast(R.string.vkim_create_chat_empty_title_error)
            return
        }

        // The start, finish and success handlers receive this component, and the subscription is
        // disposed when the component is removed.
        engine.submitAsync(this, NewChatCreateCmd(title.toString(), model.userIds.asIntCollection(), false))
                .doOnSubscribe(CreateStartConsumer(this))
                .doFinally(CreateFinishAction(this))
                .subscribe(CreateSuccessConsumer(this), Consumer { vc.showError(it) }).disposeOnRemove(this)
    }

    /**
     * Only count and enabled changes pass through this forwarder; the other Listener methods are
     * not called by it.
     */
    inner class ListenerForwarder : VcCallback {
        override fun onCountChanged(count: Int) {
            listener?.onCountChanged(count)
        }

        override fun onEnabledChanged(isEnabled: Boolean) {
            listener?.onEnabledChanged(isEnabled)
        }
    }

    interface Listener {
        fun onCountChanged(count: Int)

        fun onPositionChanged(position: Int)

        fun onSelectionChanged(position: Int)

        fun onEnabledChanged(isEnabled: Boolean)

        fun onChatCreated(dialogId: Int)
    }
}
