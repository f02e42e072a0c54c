/*
 * Declares what a pinned-message banner reports to its host: a dismissal, a tap with the message
 * and its profiles, a new message or visibility, and each change of state with the previous and
 * current message and whether each has voice.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.PinnedMsg

/** What the pinned-message banner reports to its host. */
interface DialogPinnedMsgComponentCallback {
    fun onPinnedDismissed()

    fun onPinnedClicked(pinnedMsg: PinnedMsg, profilesInfo: ProfilesInfo)

    fun onPinnedChanged(pinnedMsg: PinnedMsg?, visible: Boolean)

    fun onPinnedVisibilityChanged(show: Boolean)

    fun onPinnedStateChanged(hasPinnedView: Boolean, prevPinned: PinnedMsg?, prevPinnedHasVoice: Boolean,
                             curPinned: PinnedMsg?, curPinnedHasVoice: Boolean)
}
