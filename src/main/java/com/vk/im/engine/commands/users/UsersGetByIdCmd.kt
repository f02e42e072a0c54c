/*
 * Resolves users by id from the cache, refreshing from users.get when the source allows it.
 * fromCache wraps the cached users in an EntityIntMap and marks each id as missed or expired
 * against userInfoLifeTime. execute returns that map as it is for Source.CACHE, or when nothing is
 * missed or expired. Otherwise load fetches the missed and expired ids in chunks of at most
 * MAX_IDS, stores them and moves them into cached. Ids the server does not return keep their mark.
 */
package com.vk.im.engine.commands.users

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntCollectionUtils
import org.json.JSONObject

/**
 * Users by id: from the cache, where a user older than the config's userInfoLifeTime is marked
 * expired; with Source.NETWORK (or ACTUAL) the missing and expired ones come from users.get and
 * are stored.
 */
class UsersGetByIdCmd @JvmOverloads constructor(
    private val userIds: IntCollection,
    private val source: Source,
    private val isAwaitNetwork: Boolean = false,
    private val changerTag: Any? = null
) : BaseImEngineCmd<EntityIntMap<User>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<User> {
        val result = fromCache(env)
        // Any source other than CACHE reaches the network, but only when some id is missed or
        // expired.
        if (source == Source.CACHE || (result.missed.isEmpty() && result.expired.isEmpty())) return result
        val ids = result.collectMissedExpired()
        val users = load(env, ids)
        env.storageManager.users.putUsers(users)
        // Each returned user replaces its cached entry and loses both marks.
        for (user in users) {
            result.cached.put(user.id, user)
            result.missed.remove(user.id)
            result.expired.remove(user.id)
        }
        return result
    }

    private fun fromCache(env: ImEnvironment): EntityIntMap<User> {
        val result = EntityIntMap(env.storageManager.users.getUsers(userIds))
        // For example, now at 1,000,000 ms and a lifetime of 600,000 give a cutoff of 400,000; a
        // user synced at 399,999 is expired.
        val oldest = env.currentTimeMillis() - env.config.userInfoLifeTime
        userIds.forEach(object : IntCollection.Visitor {
            override fun accept(value: Int) {
                val user = result.cached.get(value)
                // A syncTime equal to the cutoff still counts as fresh.
                if (user == null) result.markMissed(value) else if (user.syncTime < oldest) result.markExpired(value)
            }
        })
        return result
    }

    private fun load(env: ImEnvironment, ids: IntCollection): List<User> {
        val users = ArrayList<User>()
        // For example, 2,500 ids make three calls of 1,000, 1,000 and 500. If any call throws,
        // load and execute end before putUsers, so nothing from earlier chunks is stored.
        for (chunk in IntCollectionUtils.chunked(ids, MAX_IDS)) {
            val call = MethodCall.Builder()
                .method("users.get")
                .args("user_ids", chunk.join(","))
                .args("fields", ApiFields.userFields)
                .awaitNetwork(isAwaitNetwork)
                .version("5.93")
                .build()
            // The clock is read per chunk, so later chunks carry later sync times.
            val now = env.currentTimeMillis()
            users += env.apiManager.execute(call) { ProfilesParser.parseUsers(JSONObject(it).getJSONArray("response"), now) }
        }
        return users
    }

    override fun equals(other: Any?): Boolean =
        other is UsersGetByIdCmd && userIds == other.userIds && source == other.source &&
            isAwaitNetwork == other.isAwaitNetwork && changerTag == other.changerTag

    /**
     * changerTag is left out of the hash; commands that differ only in it still hash alike, which
     * equals allows.
     */
    override fun hashCode(): Int = 31 * (31 * userIds.hashCode() + source.hashCode()) + isAwaitNetwork.hashCode()

    override fun toString(): String = "UsersGetByIdCmd(userIds=$userIds, source=$source)"

    private companion object {
        const val MAX_IDS = 1000
    }
}
