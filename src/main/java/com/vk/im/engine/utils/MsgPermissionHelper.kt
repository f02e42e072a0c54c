/*
 * Decides which actions the current user may take on selected messages: edit, delete, recall, pin
 * and unpin. Each public check combines dialog state (isWritable, permissions.canWrite(), peer
 * type, pin settings) with per-message conditions. Where those conditions go through all(), one
 * failing message rejects the whole selection, and an empty selection passes the message part.
 * Edit checks compare message time against TimeProvider.serverTimeMillis and
 * ImConfig.msgEditTimeout. They take the current member from config credentials, falling back to
 * Member.empty(). Most checks read a PermissionArgs holding dialog, msgs and config, while
 * canEditMsgs and canDeleteMsg(s) take their inputs directly.
 */
package com.vk.im.engine.utils

import com.vk.core.network.TimeProvider
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachCall
import com.vk.im.engine.models.attaches.AttachGiftSimple
import com.vk.im.engine.models.attaches.AttachGiftStickersProduct
import com.vk.im.engine.models.attaches.AttachGraffiti
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachMarket
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachMoneyTransfer
import com.vk.im.engine.models.attaches.AttachNarrative
import com.vk.im.engine.models.attaches.AttachSticker
import com.vk.im.engine.models.attaches.AttachStory
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState

object MsgPermissionHelper {
    /**
     * Peer types in which deletion is allowed; canDeleteMsgs and canDeleteMsgsForAll reject any
     * dialog whose peer type is not listed here.
     */
    private val allowedPeerTypes = listOf(PeerType.USER,
                                          PeerType.GROUP,
                                          PeerType.CHAT)

    // Attaches that prevent a message from being edited
    private fun isAttachRestricted(attach: Attach, config: ImConfig): Boolean {
        // A video blocks editing only while its sync state is neither DONE nor REJECTED. A link
        // blocks editing when its URL contains any configured forbidden string, ignoring case.
        // Only canEditRecentMsg uses this.
        return attach is AttachAudioMsg
                || attach is AttachSticker
                || attach is AttachGraffiti
                || attach is AttachGiftSimple
                || attach is AttachGiftStickersProduct
                || attach is AttachMoneyTransfer
                || attach is AttachMoneyRequest
                || attach is AttachMarket
                || attach is AttachStory
                || attach is AttachNarrative
                || attach is AttachVideo && (attach.syncState != AttachSyncState.DONE && attach.syncState != AttachSyncState.REJECTED)
                || attach is AttachLink && config.msgEditStringsThatForbidEditing.any { attach.url.contains(it, true) }
                || attach is AttachCall
    }

    /**
     * Passes true to hasAttachOf as given; messages with a call attach are excluded from most of
     * the edit, delete and recall checks.
     */
    private fun hasCallAttach(user: MsgFromUser): Boolean {
        return user.hasAttachOf(AttachCall::class.java, true)
    }

    fun canEditMsgs(config: ImConfig?, dialog: Dialog?, msgs: Collection<Msg>?): Boolean {
        // Any null input yields false rather than an exception.
        if (config != null && dialog != null && msgs != null) {
            // Without credentials, membership and ownership are tested against Member.empty().
            val member: Member = config.credentials?.member ?: Member.empty()
            val serverTimeMs = TimeProvider.serverTimeMillis
            val timeWindow = config.msgEditTimeout
            // A message qualifies only if its time is strictly newer than serverTimeMs minus
            // timeWindow. For example, with serverTimeMs 100,000 and timeWindow 60,000, a message
            // at 50,000 passes and one at exactly 40,000 fails.
            return dialog.isMemberOf(member)
                    && dialog.isWritable
                    && dialog.permissions.canWrite()
                    && msgs.all { (it is MsgFromUser && it.isOwnedBy(member) && it.time > serverTimeMs - timeWindow && it.isEditable && !hasCallAttach(it)) }
        } else {
            return false
        }
    }

    fun canEditMsgs(engine: ImEngine?, dialog: Dialog?, msgs: Collection<Msg>?): Boolean {
        // A null engine gives a null config, which the config-based overload turns into false.
        val config = engine?.getEnvironmentConfig()
        return MsgPermissionHelper.canEditMsgs(config, dialog, msgs)
    }

    fun canDeleteMsg(dialog: Dialog, msg: Msg): Boolean {
        return MsgPermissionHelper.canDeleteMsgs(dialog, listOf(msg))
    }

    fun canDeleteMsgs(dialog: Dialog, msgs: Collection<Msg>): Boolean {
        // Unlike canEditMsgs, this checks no ownership, membership or time window, but it does
        // restrict the peer type.
        return msgs.all { (it is MsgFromUser && it.isEditable && !hasCallAttach(it)) }
                && dialog.isWritable
                && dialog.permissions.canWrite()
                && dialog.peerType in MsgPermissionHelper.allowedPeerTypes
    }

    fun canEditOwnMsgs(args: PermissionArgs): Boolean {
        // Unlike canEditMsgs, this checks no ownership, membership, time window or call attaches.
        return args.msgs.all { (it is MsgFromUser && it.isEditable) } && args.dialog.isWritable && args.dialog.permissions.canWrite()
    }

    fun canDeleteMsgsByArgs(args: PermissionArgs): Boolean {
        return MsgPermissionHelper.canDeleteMsgs(args.dialog, args.msgs)
    }

    fun canDeleteMsgsForAll(args: PermissionArgs): Boolean {
        // Differs from canDeleteMsgs only by skipping the dialog.isWritable check.
        return args.msgs.all { (it is MsgFromUser && it.isEditable && !hasCallAttach(it)) }
                && args.dialog.permissions.canWrite()
                && args.dialog.peerType in MsgPermissionHelper.allowedPeerTypes
    }

    fun allMsgsAllowed(args: PermissionArgs): Boolean {
        // Only message type and call attaches are checked; dialog state is ignored.
        return args.msgs.all { (it is MsgFromUser && !hasCallAttach(it)) }
    }

    fun canRecallMsgs(args: PermissionArgs): Boolean {
        val canWrite = args.dialog.permissions.canWrite()
        return args.msgs.all { (it is MsgFromUser && !hasCallAttach(it)) } && canWrite
    }

    fun canRecallSentMsgs(args: PermissionArgs): Boolean {
        val canWrite = args.dialog.permissions.canWrite()
        // Same as canRecallMsgs, but every message must also be isSent.
        return args.msgs.all { (it is MsgFromUser && it.isSent && !hasCallAttach(it)) } && canWrite
    }

    fun canEditRecentMsg(args: PermissionArgs): Boolean {
        // Only the first message is considered; an empty selection or a first message that is not
        // MsgFromUser gives false.
        val msg = args.msgs.firstOrNull() as? MsgFromUser ?: return false
        val dialog = args.dialog
        val config = args.config
        // Ownership here is matched by USER type and member id, whereas canEditMsgs passes the
        // member itself.
        val member: Member = args.config.credentials?.member ?: Member.empty()
        return msg.isEditable
                && msg.isOwnedBy(MemberType.USER, member.id)
                && dialog.isWritable
                && dialog.permissions.canWrite()
                && TimeProvider.serverTimeMillis - msg.time < args.config.msgEditTimeout
                && config.msgEditStringsThatForbidEditing.none { msg.text.contains(it, ignoreCase = true) }
                && msg.attaches.count { isAttachRestricted(it, config) } == 0
    }

    fun canPinMsg(args: PermissionArgs): Boolean {
        // Pinning applies to exactly one selected message.
        if (args.msgs.size != 1) return false

        val dialog = args.dialog
        // A dialog with no pinned message maps to id 0, so any message with a non-zero id counts
        // as not pinned.
        val pinnedMsgId: Int = dialog.pinnedMsg?.id ?: 0
        val msg = args.msgs.first()

        // Missing chatSettings counts as no right to change the pin, and the message must be fully
        // synced (DONE).
        return dialog.chatSettings?.canChangePinnedMsg ?: false &&
                dialog.isWritable &&
                dialog.permissions.canWrite() &&
                msg is MsgFromUser &&
                msg.syncState == MsgSyncState.DONE &&
                msg.id != pinnedMsgId
    }

    fun canUnpinMsg(args: PermissionArgs): Boolean {
        if (args.msgs.size != 1) return false

        val dialog = args.dialog
        val pinnedMsgId: Int = dialog.pinnedMsg?.id ?: 0
        val msg = args.msgs.first()

        // Same checks as canPinMsg, except the message id must equal the pinned id.
        return dialog.chatSettings?.canChangePinnedMsg ?: false &&
                dialog.isWritable &&
                dialog.permissions.canWrite() &&
                msg is MsgFromUser &&
                msg.syncState == MsgSyncState.DONE &&
                msg.id == pinnedMsgId
    }
}
