/*
 * Returns a chat's members, from the cache or the network. Each stored member list is tagged with
 * the sync phase it was saved in. With CACHE, the stored list is returned as it is, marked expired
 * when its phase is not the current one. With ACTUAL, it is returned only if it belongs to the
 * current phase. Every other case asks the network, stores the profiles, groups and members in one
 * transaction, posts a dialog update and returns a list that is not expired.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogMembersStorageManager.DialogMemberRow
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.utils.ImDialogsUtils
import org.json.JSONObject

/**
 * A chat's members. From the cache they are expired when stored in an earlier sync phase; from
 * the network messages.getConversationMembers gives them with their profiles, which are stored
 * with them.
 */
class DialogGetMembersCmd(
    private val dialogId: Int,
    private val source: Source,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<EntityValue<DialogMembersList>>() {

    override fun execute(env: ImEnvironment): EntityValue<DialogMembersList> {
        val storage = env.storageManager
        val cached = storage.dialogs.members.getMembers(dialogId)
        val phase = storage.system.getPhaseId()
        // For example, a list stored in phase 3 with the current phase at 4 comes back expired for
        // CACHE, while ACTUAL fetches again. With no list stored, CACHE gives a null value that is
        // not marked expired.
        if (source == Source.CACHE || (source == Source.ACTUAL && cached != null && cached.second == phase)) {
            return EntityValue(cached?.first, cached != null && cached.second != phase)
        }
        val call = MethodCall.Builder()
            .method("messages.getConversationMembers")
            .args("peer_id", dialogId)
            .args("fields", ApiFields.userFields)
            .awaitNetwork(isAwaitNetwork)
            .version("5.93")
            .build()
        // The time is taken before the request and becomes the fetch time of the parsed profiles.
        val now = env.currentTimeMillis()
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        val rows = response.optJSONArray("items").objects().map {
            // Ids in the reply can be user or group ids. member() splits each into a member type
            // and a normalized id. A missing invited_by is read as 0.
            DialogMemberRow(member(it.getInt("member_id")), member(it.optInt("invited_by")), it.optLong("join_date"),
                it.optBoolean("is_admin"), it.optBoolean("can_kick"))
        }
        // Profiles, groups and members are written in one transaction so that readers never see
        // members without their profiles. The members are tagged with the phase read before the
        // request.
        storage.runInTransaction { s ->
            s.users.putUsers(ProfilesParser.parseUsers(response.optJSONArray("profiles"), now))
            s.groups.putGroups(ProfilesParser.parseGroups(response.optJSONArray("groups"), now))
            s.dialogs.members.putMembers(dialogId, rows, phase)
        }
        env.eventBus.emitDialogUpdate(changerTag, dialogId)
        return EntityValue(DialogMembersList(rows.map { it.member }), false)
    }

    /**
     * Splits a raw id into the member type and the normalized id through ImDialogsUtils.
     */
    private fun member(memberId: Int): Member = Member(ImDialogsUtils.getMemberType(memberId), ImDialogsUtils.normalizeId(memberId))

    override fun equals(other: Any?): Boolean =
        other is DialogGetMembersCmd && dialogId == other.dialogId && source == other.source &&
            isAwaitNetwork == other.isAwaitNetwork && changerTag == other.changerTag

    /**
     * Uses only the dialog id and the source. Equal commands agree on both, so they still hash
     * alike.
     */
    override fun hashCode(): Int = 31 * dialogId + source.hashCode()

    override fun toString(): String = "DialogGetMembersCmd(dialogId=$dialogId, source=$source)"
}
