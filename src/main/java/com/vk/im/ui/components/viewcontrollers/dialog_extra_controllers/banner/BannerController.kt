/*
 * Drives the pinned-message and conversation-bar banners of one dialog. The two components live
 * from construction until onDestroy. The view holder Vc exists only between attach and detach.
 * Callbacks from both components are mapped onto calls to the holder. Every holder call is
 * null-safe, so events that arrive while detached are dropped. attach replays each component's
 * current state into the new holder, and the stored delegate is handed to every new holder.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.content.Context
import android.os.Bundle
import android.view.View
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.bridges.ImBridge
import com.vk.im.ui.components.dialog_bar.DialogBarComponent
import com.vk.im.ui.components.dialog_bar.DialogBarComponentCallback
import com.vk.im.ui.components.dialog_pinned_msg.DialogPinnedMsgComponent
import com.vk.im.ui.components.dialog_pinned_msg.DialogPinnedMsgComponentCallback

/**
 * Handles [ConversationBar] and [PinnedMsg] banners.
 */
class BannerController(
        private val context: Context,
        private val imEngine: ImEngine,
        private val imBridge: ImBridge
) {

    /**
     * The components get the application context; the constructor's context is used only for
     * openLink.
     */
    private val appContext: Context = context.applicationContext

    private val pinnedMsgComponent = DialogPinnedMsgComponent(appContext, imEngine).also {
        it.setCallback(PinnedMsgCallback())
    }

    private val dialogBarComponent = DialogBarComponent(appContext, imEngine).also {
        it.setCallback(DialogBarCallback())
    }

    /**
     * Non-null only between attach and detach.
     */
    private var bannerHolder: Vc? = null
    /**
     * Kept here so a holder created by a later attach also receives it.
     */
    private var delegate: BannerControllerDelegate? = null

    fun onAttach() {
        bannerHolder?.onAttach()
    }

    fun onResume() {
        bannerHolder?.onResume()
    }

    fun detach() {
        bannerHolder?.detach()
        // Clearing the holder turns later component callbacks into no-ops until the next attach.
        bannerHolder = null
    }

    fun onDestroy() {
        pinnedMsgComponent.destroy()
        dialogBarComponent.destroy()
    }

    /**
     * Example: if the pinned component reports isHidden, hidePinned runs. Otherwise its current
     * message and shown flag are replayed through updatePinnedVisibility. The bar follows the same
     * pattern.
     */
    fun attach(rootView: View, savedInstanceState: Bundle?) {
        bannerHolder = Vc(pinnedMsgComponent, dialogBarComponent, rootView, savedInstanceState).also { layout ->
            layout.setDelegate(delegate)
        }

        when {
            pinnedMsgComponent.isHidden() -> hidePinned()
            else -> updatePinnedVisibility(pinnedMsgComponent.currentPinnedMsg(), pinnedMsgComponent.isPinnedShown())
        }

        when {
            dialogBarComponent.isHidden() -> hideBar()
            else -> updateBarVisibility(dialogBarComponent.currentBar())
        }
    }

    /**
     * A null dialog is forwarded to both components as well; any resulting state arrives later
     * through their callbacks.
     */
    fun bindDialog(dialogExt: DialogExt?) {
        pinnedMsgComponent.setDialog(dialogExt)
        dialogBarComponent.setDialog(dialogExt)
    }

    fun setDelegate(delegate: BannerControllerDelegate?) {
        this.delegate = delegate
        // Applies the delegate at once if a holder is attached; otherwise attach applies it.
        bannerHolder?.setDelegate(delegate)
    }

    private inner class PinnedMsgCallback : DialogPinnedMsgComponentCallback {
        override fun onPinnedDismissed() {
            hidePinned()
        }

        override fun onPinnedClicked(pinnedMsg: PinnedMsg, profilesInfo: ProfilesInfo) {
            dispatchPinnedMsg(pinnedMsg, profilesInfo)
        }

        override fun onPinnedChanged(pinnedMsg: PinnedMsg?, visible: Boolean) {
            updatePinnedVisibility(pinnedMsg, visible)
        }

        override fun onPinnedVisibilityChanged(show: Boolean) {
            updateBarState(show)
        }

        override fun onPinnedStateChanged(hasPinnedView: Boolean,
                                          prevPinned: PinnedMsg?, prevPinnedHasVoice: Boolean,
                                          curPinned: PinnedMsg?, curPinnedHasVoice: Boolean) {
            updatePinnedState(hasPinnedView, prevPinned, prevPinnedHasVoice, curPinned, curPinnedHasVoice)
        }
    }

    private inner class DialogBarCallback : DialogBarComponentCallback {
        override fun onBarDismissed() {
            hideBar()
        }

        override fun onBarUpdated(bar: ConversationBar?) {
            updateBarVisibility(bar)
        }

        override fun onLinkClicked(link: String) {
            imBridge.bridge.openLink(context, link)
        }

        override fun onBarShown(bar: ConversationBar?) {
            updateBarVisibilityShow(bar)
        }
    }

    // PINNED MSG

    private fun dispatchPinnedMsg(pinnedMsg: PinnedMsg, profilesInfo: ProfilesInfo) {
        delegate?.onPinnedMsgClick(pinnedMsg, profilesInfo)
    }

    /**
     * Only a non-null message with isShown true reaches setPinnedShown(false). A null message, or
     * isShown false, goes to setPinnedHidden(false).
     */
    private fun updatePinnedVisibility(pinnedMsg: PinnedMsg?,
                                       isShown: Boolean) {
        when (pinnedMsg) {
            null -> bannerHolder?.setPinnedHidden(false)
            else -> when {
                isShown -> bannerHolder?.setPinnedShown(false)
                else -> bannerHolder?.setPinnedHidden(false)
            }
        }
    }

    private fun updatePinnedState(hasPinnedView: Boolean,
                                  prevPinned: PinnedMsg?, prevPinnedHasVoice: Boolean,
                                  curPinned: PinnedMsg?, curPinnedHasVoice: Boolean) {
        // The first matching branch wins. Example: curPinned null hides the pinned banner whatever
        // the voice flags say. prevPinned null with a current message that has voice gives
        // setPinnedShown(true).
        when {
            curPinned == null -> bannerHolder?.setPinnedHidden(true)
            prevPinned == null && curPinnedHasVoice -> bannerHolder?.setPinnedShown(true)
            prevPinnedHasVoice && !curPinnedHasVoice -> when {
                hasPinnedView -> bannerHolder?.setBarHidden(true)
                else -> bannerHolder?.setPinnedHidden(false)
            }
            else -> bannerHolder?.setPinnedShown(false)
        }
    }

    private fun hidePinned() {
        bannerHolder?.setPinnedHidden(false)
    }

    // BAR

    private fun updateBarState(pinnedMsgVisible: Boolean) {
        when {
            !pinnedMsgVisible -> bannerHolder?.setBarHidden(true)
            else -> bannerHolder?.setPinnedShown(false)
        }
    }

    /**
     * Called from attach and onBarUpdated with false. A null bar goes to setBarDismissed and any
     * bar to setBarShown.
     */
    private fun updateBarVisibility(bar: ConversationBar?) {
        when (bar) {
            null -> bannerHolder?.setBarDismissed(false)
            else -> bannerHolder?.setBarShown(false)
        }
    }

    /**
     * Same mapping as updateBarVisibility but with true; it is reached only from onBarShown.
     */
    private fun updateBarVisibilityShow(bar: ConversationBar?) {
        when (bar) {
            null -> bannerHolder?.setBarDismissed(true)
            else -> bannerHolder?.setBarShown(true)
        }
    }

    private fun hideBar() {
        bannerHolder?.setBarDismissed(false)
    }

}
