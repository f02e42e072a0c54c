/*
 * Runs one messages.search request for a query page given by offset and count, with extended
 * profiles. The users and groups from the answer are written to storage and also packed into a
 * ProfilesSimpleInfo for the caller. The items are parsed into messages, and only those of type
 * MsgFromUser are kept. The total is the answer's "count", 0 when absent.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.MsgsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.messages.MsgFromUser
import org.json.JSONObject

/** The messages that the server finds for a query, newest first, with their authors' profiles. */
class MsgSearchResult(val msgs: List<MsgFromUser>, val profiles: ProfilesSimpleInfo, val total: Int)

/** Searches the account's messages on the server (messages.search); the authors' profiles go to the cache too. */
class MsgSearchCmd(private val query: String, private val offset: Int, private val count: Int) : BaseImEngineCmd<MsgSearchResult>() {

    override fun execute(env: ImEnvironment): MsgSearchResult {
        val call = MethodCall.Builder()
            .method("messages.search")
            .args("q", query)
            .args("offset", offset)
            .args("count", count)
            .args("extended", 1)
            .args("fields", ApiFields.userFields)
            .version("5.93")
            .build()
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        val now = env.currentTimeMillis()
        // One clock reading is the sync time of both users and groups.
        val users = ProfilesParser.parseUsers(response.optJSONArray("profiles"), now)
        val groups = ProfilesParser.parseGroups(response.optJSONArray("groups"), now)
        env.storageManager.users.putUsers(users)
        env.storageManager.groups.putGroups(groups)
        // Groups go in through the constructor and users are copied in by id; for a repeated id
        // the later user wins.
        val profiles = ProfilesSimpleInfo(groups = groups).apply { users.forEach { this.users.put(it.id, it) } }
        // filterIsInstance drops every parsed message that is not a MsgFromUser, so msgs can be
        // shorter than the items.
        val msgs = response.optJSONArray("items").objects().map { MsgsParser.parseMsg(env, it) }.filterIsInstance<MsgFromUser>()
        return MsgSearchResult(msgs, profiles, response.optInt("count"))
    }

    override fun equals(other: Any?): Boolean =
        other is MsgSearchCmd && query == other.query && offset == other.offset && count == other.count

    /**
     * Mixes the three fields that equals compares; for example, a query hash h, offset 20 and
     * count 10 give (h*31+20)*31+10.
     */
    override fun hashCode(): Int = (query.hashCode() * 31 + offset) * 31 + count

    override fun toString(): String = "MsgSearchCmd(query=$query, offset=$offset, count=$count)"
}
