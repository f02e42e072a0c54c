package com.vk.im.engine.utils

import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.PeerType

/**
 * Dialog and member ids. A dialog id is the API's peer id: a user's id, 2000000000 + a chat's
 * id, minus a group's id, or -2000000000 - an e-mail's id. A member id encodes its type the same
 * way, with contacts at 2000000000 + their id.
 */
object ImDialogsUtils {
    private const val OFFSET = 2000000000

    @JvmStatic
    fun getPeerType(dialogId: Int): PeerType = when {
        dialogId > OFFSET -> PeerType.CHAT
        dialogId > 0 -> PeerType.USER
        dialogId < -OFFSET -> PeerType.EMAIL
        dialogId < 0 -> PeerType.GROUP
        else -> PeerType.UNKNOWN
    }

    /** The id of the dialog's peer within its type. */
    @JvmStatic
    fun getPeerId(dialogId: Int): Int = when (getPeerType(dialogId)) {
        PeerType.CHAT -> dialogId - OFFSET
        PeerType.GROUP -> -dialogId
        PeerType.EMAIL -> -dialogId - OFFSET
        else -> dialogId
    }

    @JvmStatic
    fun getDialogId(peerId: Int, peerType: PeerType): Int = when (peerType) {
        PeerType.CHAT -> OFFSET + peerId
        PeerType.GROUP -> -peerId
        PeerType.EMAIL -> -OFFSET - peerId
        else -> peerId
    }

    /** The dialog with a member: the member id and the dialog id agree. */
    @JvmStatic
    fun getDialogId(memberId: Int): Int = memberId

    @JvmStatic
    fun dialogIdToChatId(dialogId: Int): Int = dialogId - OFFSET

    @JvmStatic
    fun getMemberType(memberId: Int): MemberType = when {
        memberId >= OFFSET -> MemberType.CONTACT
        memberId > 0 -> MemberType.USER
        memberId <= -OFFSET -> MemberType.EMAIL
        memberId < 0 -> MemberType.GROUP
        else -> MemberType.UNKNOWN
    }

    /** The id of a member within its type. */
    @JvmStatic
    fun normalizeId(memberId: Int): Int = when (getMemberType(memberId)) {
        MemberType.CONTACT -> memberId - OFFSET
        MemberType.GROUP -> -memberId
        MemberType.EMAIL -> -memberId - OFFSET
        else -> memberId
    }

    /** The member id of the member of [type] with id [localId] within its type. */
    @JvmStatic
    fun peerIdOf(type: MemberType, localId: Int): Int = when (type) {
        MemberType.CONTACT -> OFFSET + localId
        MemberType.GROUP -> -localId
        MemberType.EMAIL -> -OFFSET - localId
        else -> localId
    }
}
