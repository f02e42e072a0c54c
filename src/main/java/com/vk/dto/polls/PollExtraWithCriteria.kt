package com.vk.dto.polls

import org.json.JSONObject

/** A poll's results by answer: how many voters the criteria count and the first of them. */
class PollExtraWithCriteria(json: JSONObject) {
    class AnswerVoters(val answerId: Int, val count: Int, val users: List<Owner>)

    val answers: List<AnswerVoters> = json.optJSONArray("answers").let { array ->
        (0 until (array?.length() ?: 0)).map { i ->
            val answer = array!!.getJSONObject(i)
            AnswerVoters(answer.optInt("answer_id"), answer.optInt("count"), parseUsers(answer))
        }
    }

    companion object {
        /** The users of a response's "users" (or "items"), with name and photo. */
        @JvmStatic
        fun parseUsers(json: JSONObject): List<Owner> {
            val users = json.optJSONArray("users") ?: json.optJSONArray("items")
            return (0 until (users?.length() ?: 0)).map { i ->
                val u = users!!.getJSONObject(i)
                Owner(u.optInt("id"), "${u.optString("first_name")} ${u.optString("last_name")}".trim(), u.optString("photo_100", null))
            }
        }
    }
}
