/*
 * The constructor reads the three optional blocks of one answer, and the companion's parseList and
 * parseFromList also serve the two paging requests below, so the first page and later pages build
 * profiles the same way. Notifications and requests are read as non-suggestions, recommendations
 * as suggestions with a next_from cursor. fill builds each RequestUserProfile and, for users that
 * list mutual ids, picks the matching profiles out of the provider's friends. FIELDS asks for the
 * "mutual" field that fill reads.
 */
package com.vk.api.friends

import com.dalsaza.lite.RequestUserProfile
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKFromList
import com.dalsaza.lite.data.VKList
import org.json.JSONObject

/**
 * The friend requests screen's first page: the new incoming requests ("notifications"), the seen
 * ones ("requests") and the suggestions ("recommendations", paged by next_from); each block is
 * {"count": N, "items": [users]}. A user's "mutual" ({"count", "users": [ids]}) names the mutual
 * friends, whose profiles come from the user's friends that the provider gives.
 */
class FriendsGetRequestsNotificationsResponse(json: JSONObject, provider: FriendsProvider) {
    /**
     * A block missing from the answer leaves its field null, so the getter returns null rather
     * than an empty list.
     */
    private val notifications = json.optJSONObject("notifications")?.let { parseList(it, false, provider) }
    private val requests = json.optJSONObject("requests")?.let { parseList(it, false, provider) }
    /**
     * Only this block keeps a cursor, which FriendsGetRecommendationsWithMutual later sends back
     * as start_from.
     */
    private val recommendations = json.optJSONObject("recommendations")?.let { parseFromList(it, provider) }

    fun notifications(): VKList<RequestUserProfile>? = notifications

    fun requests(): VKList<RequestUserProfile>? = requests

    fun recommendations(): VKFromList<RequestUserProfile>? = recommendations

    /**
     * Called at most once per parsed block, and only when some user in it lists mutual ids.
     */
    interface FriendsProvider {
        fun getFriends(): ArrayList<UserProfile>
    }

    companion object {
        @JvmStatic
        fun parseList(block: JSONObject, isSuggestion: Boolean, provider: FriendsProvider): VKList<RequestUserProfile> =
                fill(VKList(), block, isSuggestion, provider)

        @JvmStatic
        fun parseFromList(block: JSONObject, provider: FriendsProvider): VKFromList<RequestUserProfile> =
                fill(VKFromList(block.optString("next_from", null)), block, true, provider)

        /**
         * Fills the given list in place and returns it, so VKList and VKFromList callers each keep
         * their own type.
         */
        private fun <L : VKList<RequestUserProfile>> fill(list: L, block: JSONObject, isSuggestion: Boolean, provider: FriendsProvider): L {
            // total is the block's count, 0 when absent, and may be larger than the items of this
            // page.
            list.total = block.optInt("count")
            // Without items the list stays empty but keeps its total.
            val items = block.optJSONArray("items") ?: return list
            var friends: List<UserProfile>? = null
            for (i in 0 until items.length()) {
                val user = items.getJSONObject(i)
                val profile = RequestUserProfile(user, isSuggestion)
                val ids = user.optJSONObject("mutual")?.optJSONArray("users")
                if (ids != null && ids.length() > 0) {
                    // The friends are fetched on the first user with mutual ids and reused for the
                    // rest of the block.
                    val all = friends ?: provider.getFriends().also { friends = it }
                    val wanted = (0 until ids.length()).map { ids.getInt(it) }
                    // Example: mutual users [9, 5] keep the friends whose uid is 5 or 9, in the
                    // provider's order, not the ids' order; an id that isn't among the friends is
                    // dropped.
                    profile.mutualFriends = ArrayList(all.filter { it.uid in wanted })
                }
                list.add(profile)
            }
            return list
        }
    }
}

/** The screen's first page in one call (FriendsGetRequestsNotificationsResponse). */
class FriendsGetRequestsAndRecommendations(private val provider: FriendsGetRequestsNotificationsResponse.FriendsProvider, count: Int) :
        com.vk.api.base.ApiRequest<FriendsGetRequestsNotificationsResponse>("friends.getRequestsAndRecommendations") {
    init {
        param("count", count)
        param("fields", FIELDS)
    }

    override fun parse(r: JSONObject) = FriendsGetRequestsNotificationsResponse(r.getJSONObject("response"), provider)
}

/** A further page of the incoming requests, by offset. */
class FriendsGetRequestsNotifications(private val provider: FriendsGetRequestsNotificationsResponse.FriendsProvider, count: Int, offset: Int) :
        com.vk.api.base.ApiRequest<VKList<RequestUserProfile>>("friends.getRequests") {
    init {
        param("count", count)
        param("offset", offset)
        param("extended", 1)
        // Asks for the mutual block that fill reads.
        param("need_mutual", 1)
        param("fields", FIELDS)
    }

    /**
     * A later page of requests is read like the first page's lists, as non-suggestions.
     */
    override fun parse(r: JSONObject) = FriendsGetRequestsNotificationsResponse.parseList(r.getJSONObject("response"), false, provider)
}

/** A further page of the suggestions with their mutual friends, by the cursor. */
class FriendsGetRecommendationsWithMutual(private val provider: FriendsGetRequestsNotificationsResponse.FriendsProvider, nextFrom: String?, count: Int) :
        com.vk.api.base.ApiRequest<VKFromList<RequestUserProfile>>("friends.getRecommendations") {
    init {
        param("start_from", nextFrom)
        param("count", count)
        param("fields", FIELDS)
    }

    /**
     * Read as suggestions; the answer's next_from is the cursor for the page after this one.
     */
    override fun parse(r: JSONObject) = FriendsGetRequestsNotificationsResponse.parseFromList(r.getJSONObject("response"), provider)
}

/**
 * Shared by all three requests.
 */
private const val FIELDS = "photo_100,online,sex,mutual"
