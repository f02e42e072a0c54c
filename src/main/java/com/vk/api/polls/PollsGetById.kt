/*
 * Sends polls.getById and maps the response object into a Result, reading each field with a
 * default instead of failing when it is absent.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** polls.getById: a poll's question, answers with their votes, and the user's own votes. */
class PollsGetById(ownerId: Int, pollId: Int, isBoard: Boolean) : ApiRequest<PollsGetById.Result>("polls.getById") {
    init {
        param("owner_id", ownerId)
        param("poll_id", pollId)
        param("is_board", if (isBoard) 1 else 0)
    }

    class Answer(val id: Int, val text: String, val votes: Int, val rate: Double)

    /**
     * answerIds are the ids of the user's own votes; anonymous is true only when "anonymous" is 1.
     */
    class Result(val question: String, val votes: Int, val answers: List<Answer>, val answerIds: List<Int>, val anonymous: Boolean)

    override fun parse(r: JSONObject): Result {
        val poll = r.getJSONObject("response")
        /**
         * An absent answers or answer_ids array gives an empty list, and the !! below holds
         * because the range is empty when the array is null.
         */
        val answers = poll.optJSONArray("answers")
        val voted = poll.optJSONArray("answer_ids")
        return Result(poll.optString("question"), poll.optInt("votes"),
            (0 until (answers?.length() ?: 0)).map { i ->
                val a = answers!!.getJSONObject(i)
                // Missing fields fall back to 0, an empty string or 0.0.
                Answer(a.optInt("id"), a.optString("text"), a.optInt("votes"), a.optDouble("rate", 0.0))
            },
            (0 until (voted?.length() ?: 0)).map { voted!!.getInt(it) }, poll.optInt("anonymous") == 1)
    }
}
