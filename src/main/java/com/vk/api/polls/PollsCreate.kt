package com.vk.api.polls

import com.vk.api.base.ApiRequest
import org.json.JSONArray
import org.json.JSONObject

/** polls.create: a poll of the owner with its answers, ending at endDate (seconds; 0: never); the answer is its id. */
class PollsCreate(ownerId: Int, question: String, answers: List<String>, isAnonymous: Boolean, endDate: Long) : ApiRequest<Int>("polls.create") {
    init {
        param("owner_id", ownerId)
        param("question", question)
        param("add_answers", JSONArray(answers).toString())
        param("is_anonymous", if (isAnonymous) 1 else 0)
        if (endDate > 0) {
            param("end_date", endDate.toString())
        }
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("id")
}
