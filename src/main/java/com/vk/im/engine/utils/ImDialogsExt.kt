/*
 * Kotlin extension helpers for dialogs: they build engine Dialog objects from API models, and they
 * classify integer ids by member or peer type by delegating the id rules to ImDialogsUtils.
 */
@file:JvmName("ImDialogsExt")

package com.vk.im.engine.utils

import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogApiModel

fun normalizeId(dialogId: Int): Int =
    com.vk.im.engine.utils.ImDialogsUtils.normalizeId(dialogId)

/**
 * Copies fields one to one, except that weight is reset to Weight.initial() instead of being taken
 * from the API model, and unreadMark is stored in isMarkedUnread.
 */
fun DialogApiModel.fromApiModel(): Dialog {
    val dialog = Dialog()
    dialog.id = id
    dialog.peerId = peerId
    dialog.title = title
    dialog.countUnread = countUnread
    dialog.notificationsDisabledUntil = notifications.disabledUntil
    dialog.notificationsIsUseSound = notifications.useSound
    dialog.weight = Weight.initial()
    dialog.lastMessage = lastMessage
    dialog.pinned = pinned
    dialog.archived = archived
    dialog.isMarkedUnread = unreadMark
    dialog.draft = draft
    dialog.flags = flags
    dialog.extra = extra
    dialog.meta = meta
    return dialog
}

fun Collection<DialogApiModel>.fromApiModels(): List<Dialog> =
    map { it.fromApiModel() }

fun Int.memberTypeOf(): MemberType =
    com.vk.im.engine.utils.ImDialogsUtils.getMemberType(this)

/**
 * Builds an id list for logs: ids 5 and 7 give "ids=[5, 7]", and an empty collection gives
 * "ids=[]".
 */
fun Collection<Dialog>.toShortString(): String {
    return joinTo(StringBuilder(), prefix = "ids=[", postfix = "]") { it.id.toString() }.toString()
}

/**
 * Each is...Member check calls memberTypeOf once and compares the result against a single
 * MemberType.
 */
fun Int.isUserMember(): Boolean =
    memberTypeOf() == MemberType.USER

fun Int.isContactMember(): Boolean =
    memberTypeOf() == MemberType.CONTACT

fun Int.isGroupMember(): Boolean =
    memberTypeOf() == MemberType.GROUP

fun Int.isEmailMember(): Boolean =
    memberTypeOf() == MemberType.EMAIL

fun Int.isChatPeer(): Boolean =
    com.vk.im.engine.utils.ImDialogsUtils.getPeerType(this) == PeerType.CHAT

fun Int.dialogIdOf(): Int =
    com.vk.im.engine.utils.ImDialogsUtils.getDialogId(this)
