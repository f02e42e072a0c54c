/*
 * Sends polls.getVoters and returns the response's count together with its users, which
 * PollExtraWithCriteria.parseUsers reads.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.Owner
import com.vk.dto.polls.PollExtraWithCriteria
import org.json.JSONObject

/** polls.getVoters: a page of a poll's voters by offset, or of the user's friends among them. */
class PollsGetVoters(ownerId: Int, pollId: Int, accessKey: String?, friendsOnly: Boolean, offset: Int, count: Int) : ApiRequest<PollsGetVoters.Result>("polls.getVoters") {
    init {
        param("owner_id", ownerId)
        param("poll_id", pollId)
        // friends_only always goes, as 1 or 0.
        param("friends_only", if (friendsOnly) 1 else 0)
        param("offset", offset)
        param("count", count)
        param("fields", "photo_100")
        // access_key goes only when it is known.
        if (accessKey != null) {
            param("access_key", accessKey)
        }
    }

    class Result(val count: Int, val users: List<Owner>)

    override fun parse(r: JSONObject): Result {
        val response = r.getJSONObject("response")
        /**
         * count, read with optInt, is 0 when the response lacks it.
         */
        return Result(response.optInt("count"), PollExtraWithCriteria.parseUsers(response))
    }
}
