package com.vk.im.engine.internal.api_commands.c

import com.vk.api.sdk.VKApiResponseParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.longpoll.LongPollInfo
import org.json.JSONObject

/**
 * Reads execute.imGetLongPollHistoryExtended's answer:
 * {"new_pts", "lp_server": {"server", "key", "ts", "pts"}, "profiles": [...], "groups": [...]}.
 */
internal class LongPollHistoryResponseParser(private val requestTagId: Int) :
    VKApiResponseParser<ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse> {

    override fun parse(response: String): ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse {
        val o = JSONObject(response).getJSONObject("response")
        val now = System.currentTimeMillis()
        val newPts = o.getLong("new_pts")
        val lpInfo = o.optJSONObject("lp_server")?.let {
            LongPollInfo(it.optLong("ts"), it.optLong("pts", newPts), it.optString("server"), it.optString("key"))
        }
        return ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse(
            newPts, lpInfo,
            ProfilesParser.parseUsers(o.optJSONArray("profiles"), now),
            ProfilesParser.parseGroups(o.optJSONArray("groups"), now))
    }
}
