/*
 * Loads profiles for a list of members. It splits them into deduplicated user and group id sets.
 * Users come from UsersGetByIdCmd run directly. Groups come from storage, topped up from
 * groups.getById when allowed. Emails are always returned as an empty map.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.users.UsersGetByIdCmd
import com.vk.im.engine.internal.api_commands.d.GroupsGetByIdApiCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntArraySet

/**
 * The profiles of the members: users through UsersGetByIdCmd, groups from the cache and, unless
 * only the cache is asked, groups.getById for those missing or older than groupInfoLifeTime.
 */
class ProfilesGetCmd(private val args: ProfilesInfoGetArgs) : BaseImEngineCmd<ProfilesInfo>() {

    override fun execute(env: ImEnvironment): ProfilesInfo {
        val userIds = IntArraySet()
        val groupIds = IntArraySet()
        // Members that are neither USER nor GROUP are ignored.
        for (member in args.members) {
            when (member.type) {
                MemberType.USER -> userIds.add(member.id)
                MemberType.GROUP -> groupIds.add(member.id)
                else -> Unit
            }
        }
        // The source, network wait and changer tag pass to UsersGetByIdCmd unchanged.
        val users = env.submitCommandDirect(this, UsersGetByIdCmd(userIds, args.source, args.isAwaitNetwork, args.changerTag))
        return ProfilesInfo(users, EntityIntMap<Email>(0), loadGroups(env, groupIds))
    }

    private fun loadGroups(env: ImEnvironment, ids: IntArraySet): EntityIntMap<Group> {
        val result = EntityIntMap(env.storageManager.groups.getGroups(ids))
        // A group counts as fresh when its syncTime is at least now minus groupInfoLifeTime. For
        // example, now 100,000 with a lifetime of 60,000 marks a group synced at 30,000 as
        // expired.
        val oldest = env.currentTimeMillis() - env.config.groupInfoLifeTime
        val stale = IntArraySet()
        for (i in 0 until ids.size()) {
            val id = ids.valueAt(i)
            val group = result.cached.get(id)
            // A missing group is marked missed and an old one expired. Both kinds go into stale
            // for refetching.
            if (group == null) result.markMissed(id) else if (group.syncTime < oldest) result.markExpired(id)
            if (group == null || group.syncTime < oldest) stale.add(id)
        }
        // With CACHE, or when every group is fresh, the missed and expired marks are returned
        // without a request.
        if (args.source == Source.CACHE || stale.isEmpty()) return result
        val loaded: SparseArray<Group> = env.apiManager.executeCommand(GroupsGetByIdApiCmd(stale, args.isAwaitNetwork))
        env.storageManager.groups.putGroups(loaded)
        // Each returned group replaces the cached entry and loses its marks. Groups the server
        // omits keep their missed or expired mark.
        for (i in 0 until loaded.size()) {
            result.cached.put(loaded.keyAt(i), loaded.valueAt(i))
            result.missed.remove(loaded.keyAt(i))
            result.expired.remove(loaded.keyAt(i))
        }
        return result
    }

    override fun equals(other: Any?): Boolean = other is ProfilesGetCmd && args.members == other.args.members && args.source == other.args.source

    override fun hashCode(): Int = 31 * args.members.hashCode() + args.source.hashCode()

    override fun toString(): String = "ProfilesGetCmd(members=${args.members}, source=${args.source})"
}
