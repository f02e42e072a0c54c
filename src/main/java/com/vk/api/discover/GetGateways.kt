/*
 * Loads discover gateways and the followed owners' new-post counters in one call. Each counter's
 * owner_id is resolved against the profiles and groups that NewsfeedGet.parseOwners reads from the
 * same response.
 */
package com.vk.api.discover

import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.api.base.ApiRequest
import com.vk.dto.discover.Gateway
import com.vk.dto.newsfeed.SubscriptionCounter
import org.json.JSONObject

/**
 * discover.getGateways: the gateways and the followed pages with their new posts
 * (`subscriptions`: `{owner_id, description, last_visit, count, overflow}`, the owners in `profiles`/`groups`).
 */
class GetGateways : ApiRequest<GetGateways.Result>("discover.getGateways") {
    init {
        // extended=1 asks the server to include the owners' profiles and groups, which the
        // counters need.
        param("extended", 1)
        param("fields", "photo_100")
    }

    class Result(val gateways: List<Gateway>, val subscriptionCounters: List<SubscriptionCounter>)

    override fun parse(r: JSONObject): Result {
        val response = r.getJSONObject("response")
        val owners = NewsfeedGet.parseOwners(response)
        val gateways = response.optJSONArray("gateways")
        val subscriptions = response.optJSONArray("subscriptions")
        /**
         * A missing gateways or subscriptions array gives an empty list.
         */
        return Result(
            (0 until (gateways?.length() ?: 0)).map { Gateway.parse(gateways!!.getJSONObject(it)) },
            (0 until (subscriptions?.length() ?: 0)).mapNotNull {
                val s = subscriptions!!.getJSONObject(it)
                // A counter whose owner is not among the parsed owners is dropped; overflow is
                // true only for 1.
                owners[s.optInt("owner_id")]?.let { owner ->
                    SubscriptionCounter(owner, s.optString("description"), s.optLong("last_visit"), s.optInt("count"), s.optInt("overflow") == 1)
                }
            })
    }
}
