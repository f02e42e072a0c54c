/*
 * Loads dialogs by id together with the profiles they show. It runs DialogsGetByIdCmd as a direct
 * sub-command, collects the members to look up, then runs ProfilesGetCmd with the same source,
 * network wait and changer tag. The two results are paired in a DialogsExt.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.internal.api_commands.parsers.DialogsParser
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.dialogs.DialogsExt

/** Dialogs by id with the profiles they show: the peers of one-to-one dialogs and pinned messages' authors. */
class DialogsGetByIdExtCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<DialogsExt>() {

    override fun execute(env: ImEnvironment): DialogsExt {
        val dialogs = env.submitCommandDirect(this, DialogsGetByIdCmd(args))
        val members = LinkedHashSet<Member>()
        for (dialog in dialogs.values()) {
            // Chats add no peer member; every other dialog adds the member built from its id. The
            // LinkedHashSet keeps first-seen order and drops repeats by Member equality. So an
            // author who is also a dialog's peer is requested once.
            if (dialog.peerType != PeerType.CHAT) members.add(DialogsParser.member(dialog.id))
            dialog.pinnedMsg?.let { members.add(it.from) }
        }
        // The source passes through unchanged, so a NETWORK request also refetches every profile.
        val profiles = env.submitCommandDirect(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder()
            .setMembers(DialogMembersList(members.toList()))
            .setSource(args.source)
            .setAwaitNetwork(args.isAwaitNetwork)
            .setChangerTag(args.changerTag)
            .build()))
        return DialogsExt(dialogs, profiles)
    }

    override fun equals(other: Any?): Boolean = other is DialogsGetByIdExtCmd && args == other.args

    override fun hashCode(): Int = args.hashCode()

    override fun toString(): String = "DialogsGetByIdExtCmd(args=$args)"
}
