/*
 * Builds the chat header view and connects two sub-components to it. The info component gets the
 * header's view controller to draw the title and subtitle. The actions component only supplies the
 * list for the drop-down menu. Both are started when the view is made and destroyed only in
 * onDestroy, so they outlive a destroyed view, while onDestroyView drops the view controller, the
 * info component's reference and any open popup. The view controller gets a VcCallbackImpl built
 * over this component, and the internal handle methods turn its taps into Callback calls or local
 * actions.
 */
package com.vk.im.ui.components.msg_view.header

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.common.DialogAction
import com.vk.im.ui.components.dialog_header.actions.DialogHeaderActionsComponent
import com.vk.im.ui.components.dialog_header.info.DialogHeaderInfoComponent
import com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup.PopupWindowImpl
import com.vk.im.ui.components.viewcontrollers.msg_view.header.MsgViewHeaderVc
import com.vk.im.ui.views.dialog_actions.DialogActionsListView

/**
 * The chat's header: the dialog's title with its subtitle (`DialogHeaderInfoComponent`), and the actions button,
 * which drops down the dialog's actions (`DialogHeaderActionsComponent`). Showing or hiding the pinned message and
 * clearing the history run here; the other actions go to the callback.
 */
class MsgViewHeaderComponent(private val context: Context, engine: ImEngine, dialogId: Int) : Component() {

    /**
     * Implemented by the host. Taps on the title and the subtitle both arrive as onTitleClick, and
     * every menu action this component does not run itself arrives as onActionClick.
     */
    interface Callback {
        fun onTitleClick()

        fun onActionClick(action: DialogAction)
    }

    /**
     * Null until set. Every forward uses a safe call, so taps before setCallback are dropped.
     */
    private var callback: Callback? = null
    private var vc: MsgViewHeaderVc? = null
    /**
     * At most one popup is kept: a new menu dismisses the previous one, and destroying the view
     * dismisses it too.
     */
    private var popup: PopupWindowImpl? = null
    private val info = DialogHeaderInfoComponent(context, engine, dialogId)
    private val actions = DialogHeaderActionsComponent(context, engine, dialogId)

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_msg_view_header, container, false)
        vc = MsgViewHeaderVc(view, VcCallbackImpl(this))
        // Handed over before start() so that starting finds a view to draw into.
        info.vc = vc
        info.start()
        actions.start()
        return view
    }

    /**
     * Only view references are dropped; the sub-components keep running until onDestroy.
     */
    override fun onDestroyView() {
        popup?.dismiss()
        popup = null
        vc = null
        info.vc = null
    }

    /**
     * Releases the two sub-components started in onCreateView.
     */
    override fun onDestroy() {
        info.destroy()
        actions.destroy()
    }

    internal fun handleTitleClick() {
        callback?.onTitleClick()
    }

    internal fun handleSubtitleClick() {
        callback?.onTitleClick()
    }

    /** Calls are in the actions menu (the app's VoIP): the header shows no call button. */
    internal fun handleCallButtonClick() {
    }

    internal fun handleMoreButtonClick() {
        // With no bound view, as after onDestroyView, the tap is ignored.
        val anchor = vc?.moreButton ?: return
        val list = DialogActionsListView(context)
        // The menu shows the actions the actions component holds at the moment of the tap.
        list.setDialogActions(actions.actions)
        val window = PopupWindowImpl(list)
        // The popup closes before the action runs. Show and hide share one branch: the flag passed
        // is true only for PINNED_MSG_SHOW, so PINNED_MSG_HIDE gives false.
        list.onActionClickListener = { action ->
            window.dismiss()
            when (action) {
                DialogAction.PINNED_MSG_HIDE, DialogAction.PINNED_MSG_SHOW -> info.changePinnedMsgVisibility(action == DialogAction.PINNED_MSG_SHOW)
                DialogAction.CLEAR_HISTORY -> actions.clearHistory()
                else -> callback?.onActionClick(action)
            }
        }
        // A second tap while a menu is open replaces it instead of stacking two popups.
        popup?.dismiss()
        popup = window
        // Shown later through a post to the anchor, aligned to its end edge.
        window.showAsDropDownWhenReady(anchor, 0, 0, Gravity.END)
    }
}
