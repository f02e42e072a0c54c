/*
 * Loads a page of the dialogs list with the profiles it needs. It runs DialogsHistoryGetCmd as a
 * direct sub-command. From that page it collects the peers of non-chat dialogs and the authors of
 * each dialog's latest message. It then loads their profiles through ProfilesGetCmd and pairs both
 * in a DialogsHistoryExt.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.internal.api_commands.parsers.DialogsParser
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.dialogs.DialogsHistoryExt

/** A page of the dialogs list with the profiles it shows: the peers and the latest messages' authors. */
class DialogsHistoryExtGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistoryExt>() {

    override fun execute(env: ImEnvironment): DialogsHistoryExt {
        val history = env.submitCommandDirect(this, DialogsHistoryGetCmd(args))
        val members = LinkedHashSet<Member>()
        for (dialog in history.list) {
            if (dialog.peerType != PeerType.CHAT) members.add(DialogsParser.member(dialog.id))
            // latestMsg is keyed by dialog id. A dialog without an entry there adds only its peer.
            history.latestMsg.get(dialog.id)?.let { members.add(it.from) }
        }
        // NETWORK and ACTUAL both become ACTUAL here. Profiles are then fetched only when missing
        // or expired, even when the page itself came from the network.
        val profiles = env.submitCommandDirect(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder()
            .setMembers(DialogMembersList(members.toList()))
            .setSource(if (args.source == Source.CACHE) Source.CACHE else Source.ACTUAL)
            .setAwaitNetwork(args.isAwaitNetwork)
            .setChangerTag(args.changerTag)
            .build()))
        return DialogsHistoryExt(history, profiles)
    }

    override fun equals(other: Any?): Boolean = other is DialogsHistoryExtGetCmd && args == other.args

    override fun hashCode(): Int = args.hashCode()

    override fun toString(): String = "DialogsHistoryExtGetCmd(args=$args)"
}
