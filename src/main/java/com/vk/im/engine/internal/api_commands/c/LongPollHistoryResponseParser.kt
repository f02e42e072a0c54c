/*
 * Turns the raw answer of execute.imGetLongPollHistoryExtended into a LongPollHistoryResponse.
 * parse reads new_pts, the optional next long-poll server, the history events it knows, the
 * message items, users and groups, and the online statuses. One clock reading is both the time of
 * typing marks and the sync time of profiles. Messages are passed on as JSON objects and are not
 * parsed here.
 */
package com.vk.im.engine.internal.api_commands.c

import com.vk.api.sdk.VKApiResponseParser
import com.vk.im.engine.internal.api_commands.parsers.DialogsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.internal.longpoll.LongPollInfo
import com.vk.im.engine.models.Online
import com.vk.im.engine.models.a.DialogPinnedMsgDetachLpEvent
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf
import org.json.JSONObject

/**
 * Reads execute.imGetLongPollHistoryExtended's answer:
 * {"new_pts", "lp_server": {"server", "key", "ts", "pts"}, "history": [{"type", "peer_id", "from_id"}],
 * "messages": {"items": [new messages as messages.getHistory gives them, with "peer_id"]},
 * "profiles": [...], "groups": [...], "onlines": {online code: [user ids]}}.
 */
internal class LongPollHistoryResponseParser(private val requestTagId: Int) :
    VKApiResponseParser<ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse> {

    override fun parse(response: String): ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse {
        val o = JSONObject(response).getJSONObject("response")
        val now = System.currentTimeMillis()
        // new_pts is required: getLong throws when it is missing.
        val newPts = o.getLong("new_pts")
        val lpInfo = o.optJSONObject("lp_server")?.let {
            // The server's pts falls back to new_pts. A missing ts reads as 0, and a missing
            // server or key as an empty string.
            LongPollInfo(it.optLong("ts"), it.optLong("pts", newPts), it.optString("server"), it.optString("key"))
        }
        val events = o.optJSONArray("history").objects().mapNotNull {
            // Only these two types give events, and mapNotNull drops every other entry; a listed
            // type without its peer_id or from_id throws.
            when (it.optString("type")) {
                "pinned_msg_detach" -> DialogPinnedMsgDetachLpEvent(it.getInt("peer_id"))
                "typing" -> MsgComposing(it.getInt("peer_id"), DialogsParser.member(it.getInt("from_id")), now)
                else -> null
            }
        }
        // Each key is an online code in digits, for example {"1": [5, 7]} maps Online.fromInt(1)
        // to ids 5 and 7. A non-numeric key throws, and if two keys give the same Online,
        // associate keeps the later one. Onlines are null when absent.
        val onlines = o.optJSONObject("onlines")?.let { byCode ->
            byCode.keys().asSequence().associate { code ->
                Online.fromInt(code.toInt()) to byCode.getJSONArray(code).let { a -> intListOf(*IntArray(a.length()) { a.getInt(it) }) as IntCollection }
            }
        }
        return ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse(
            newPts, lpInfo, events, o.optJSONObject("messages")?.optJSONArray("items").objects(),
            ProfilesParser.parseUsers(o.optJSONArray("profiles"), now),
            ProfilesParser.parseGroups(o.optJSONArray("groups"), now),
            onlines)
    }
}
