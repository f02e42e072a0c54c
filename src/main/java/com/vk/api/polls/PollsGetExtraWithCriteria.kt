/*
 * Builds a request for extra poll data filtered by the chosen answers and the filter criteria,
 * with user photo fields, and wraps the response object in a PollExtraWithCriteria.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.core.utils.Utils
import com.vk.dto.polls.PollExtraWithCriteria
import com.vk.dto.polls.PollFilterParams
import org.json.JSONObject

class PollsGetExtraWithCriteria(
    ownerId: Int,
    pollId: Int,
    isBoard: Boolean,
    answerIds: List<Int>,
    filter: PollFilterParams
) : ApiRequest<PollExtraWithCriteria>("execute.pollsGetExtraWithCriteria") {

    init {
        param("owner_id", ownerId)
        param("poll_id", pollId)
        param("is_board", if (isBoard) 1 else 0)
        param("count", 5)
        param("fields", "photo_50,photo_100")
        param("name_case", "nom")
        param("extended", 1)
        // Answer ids are sent comma-joined, e.g. [3, 7] becomes "3,7"; an empty list sends an
        // empty string.
        param("answer_ids", answerIds.joinToString(","))
        // Utils adds the filter's fields onto this same request.
        Utils.addFilterParams(filter, this)
        param("func_v", 2)
    }

    override fun parse(json: JSONObject): PollExtraWithCriteria {
        val response = json.getJSONObject("response")
        return PollExtraWithCriteria(response)
    }

}
