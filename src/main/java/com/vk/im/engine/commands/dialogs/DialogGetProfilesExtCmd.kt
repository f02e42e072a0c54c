/*
 * Fetches a dialog's member list and then the profiles of those members, and returns both together
 * as one DialogMembersListExt. execute first runs DialogGetMembersCmd. Only when that yields a
 * list does it pass the list on to ProfilesGetCmd. Both nested commands are submitted directly
 * through the environment with this command's source, network-wait flag and changer tag, so the
 * two reads follow the same loading policy. Equality and hashing cover all four constructor
 * values.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.dialogs.DialogMembersListExt

class DialogGetProfilesExtCmd(
    private val dialogId: Int,
    private val source: Source,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<DialogMembersListExt>() {

    override fun execute(env: ImEnvironment): DialogMembersListExt {
        val membersEntityValue = loadMembers(env)

        val members = membersEntityValue.value

        // When the member entity holds no value, the profile fetch is skipped and an empty
        // ProfilesInfo is returned alongside the members instead of null.
        val profilesInfo = members?.let { loadProfiles(env, it) } ?: ProfilesInfo()

        return DialogMembersListExt(membersEntityValue, profilesInfo)
    }

    private fun loadProfiles(env: ImEnvironment, members: DialogMembersList): ProfilesInfo {
        return env.submitCommandDirect<ProfilesInfo>(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder()
                .setMembers(members)
                .setSource(source)
                .setAwaitNetwork(isAwaitNetwork)
                .setChangerTag(changerTag)
                .build()))
    }

    private fun loadMembers(env: ImEnvironment): EntityValue<DialogMembersList> {
        return env.submitCommandDirect<EntityValue<DialogMembersList>>(this,
                DialogGetMembersCmd(
                        dialogId,
                        source,
                        isAwaitNetwork,
                        changerTag))
    }

    /**
     * Two commands are equal only when dialog id, source, network-wait flag and changer tag all
     * match. Changer tags are compared with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DialogGetProfilesExtCmd) {
            return false
        }

        val o = other as DialogGetProfilesExtCmd?

        if (dialogId != o!!.dialogId) {
            return false
        }
        if (source != o.source) {
            return false
        }
        if (isAwaitNetwork != o.isAwaitNetwork) {
            return false
        }
        return if (changerTag != o.changerTag) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + source.hashCode()
        // The flag adds 1 for true and 0 for false, which keeps the hash in line with equals.
        result = 31 * result + if (isAwaitNetwork) 1 else 0
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogGetProfilesExtCmd(" +
                "dialogId=" + dialogId +
                ", source=" + source +
                ", isAwaitNetwork=" + isAwaitNetwork +
                ", changerTag=" + changerTag +
                ')'.toString()
    }
}
