/*
 * Returns one message by local or server id along with its author's profile. It reads the cache
 * and decides from the source whether to call messages.getById. The answer is stored, and the
 * author's profile is fetched through ProfilesGetCmd.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.MsgsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgIdType
import com.vk.im.engine.models.messages.MsgsExt
import org.json.JSONObject

/**
 * A message by its local or server id, with its author's profile. A server id the cache lacks (or
 * any, with Source.NETWORK) comes from messages.getById and is stored. The map is keyed by [id].
 */
class MsgGetByIdExtCmd(
    private val idType: MsgIdType,
    private val id: Int,
    private val source: Source,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<MsgsExt>() {

    override fun execute(env: ImEnvironment): MsgsExt {
        val messages = env.storageManager.messages
        var msg: Msg? = if (idType == MsgIdType.LOCAL_ID) messages.getById(id) else messages.getByVkId(id)
        // For a local id, the server id comes from the cached message, or is 0 when there is none.
        val vkId = if (idType == MsgIdType.VK_ID) id else msg?.vkId ?: 0
        // CACHE never loads. ACTUAL loads only an uncached message. NETWORK loads whenever a
        // server id exists. A local id for a message without a server id is never loaded.
        if (source != Source.CACHE && vkId > 0 && (msg == null || source == Source.NETWORK)) {
            // If the answer has no message, the cached one is kept.
            msg = load(env, vkId) ?: msg
        }
        val msgs = EntityIntMap(SparseArray<Msg>())
        // The key is the requested id, whether local or server.
        if (msg == null) msgs.markMissed(id) else msgs.cached.put(id, msg)
        // Only the author is looked up, and none when the message is missing. NETWORK becomes
        // ACTUAL for this profile request.
        val profiles = env.submitCommandDirect(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder()
            .setMembers(DialogMembersList(listOfNotNull(msg?.from)))
            .setSource(if (source == Source.CACHE) Source.CACHE else Source.ACTUAL)
            .setAwaitNetwork(isAwaitNetwork)
            .setChangerTag(changerTag)
            .build()))
        return MsgsExt(msgs, profiles)
    }

    private fun load(env: ImEnvironment, vkId: Int): Msg? {
        val call = MethodCall.Builder()
            .method("messages.getById")
            .args("message_ids", vkId)
            .args("extended", 1)
            .args("fields", ApiFields.userFields)
            .awaitNetwork(isAwaitNetwork)
            .version("5.93")
            .build()
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        // Only the first item is used. An absent or empty items array returns null before anything
        // is stored.
        val msg = response.optJSONArray("items").objects().firstOrNull()?.let { MsgsParser.parseMsg(env, it) } ?: return null
        // Only users from the answer are stored. Groups in it are not.
        env.storageManager.users.putUsers(ProfilesParser.parseUsers(response.optJSONArray("profiles"), env.currentTimeMillis()))
        env.storageManager.messages.saveMsgs(listOf(msg))
        return msg
    }

    override fun equals(other: Any?): Boolean = other is MsgGetByIdExtCmd && idType == other.idType && id == other.id && source == other.source

    override fun hashCode(): Int = (31 * idType.hashCode() + id) * 31 + source.hashCode()

    override fun toString(): String = "MsgGetByIdExtCmd(idType=$idType, id=$id, source=$source)"
}
