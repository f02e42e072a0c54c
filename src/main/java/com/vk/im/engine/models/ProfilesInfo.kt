/*
 * Bundles users, contacts, emails and groups, each held in an EntityIntMap keyed by id, and
 * answers lookups across them by member type. entityMaps routes each MemberType to its map, and
 * UNKNOWN gets a private empty map, so most queries and bulk operations run the same loop over
 * every type. updateFrom, removeAll and clearCache change the maps in place. The object is written
 * through Serializer and rebuilt by CREATOR, which reads the four maps back in the order they were
 * written.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.ImDialogsUtils
import kotlin.jvm.JvmField

/**
 * Unlike the other three maps, contacts is private, so outside code reaches its contents only
 * through the member-based methods or toSimpleInfo.
 */
data class ProfilesInfo(val users: EntityIntMap<User> = EntityIntMap(0), private val contacts: EntityIntMap<Contact> = EntityIntMap(0), val emails: EntityIntMap<Email> = EntityIntMap(0), val groups: EntityIntMap<Group> = EntityIntMap(0)) : Serializer.StreamParcelableAdapter() {

    /**
     * Wraps each array and delegates to the three-map constructor, which supplies an empty
     * contacts map.
     */
    constructor(users: SparseArray<User>, emails: SparseArray<Email>, groups: SparseArray<Group>) : this(EntityIntMap(users), EntityIntMap(emails), EntityIntMap(groups)) {
    }

    constructor(users: SparseArray<User>, contacts: SparseArray<Contact>, emails: SparseArray<Email>, groups: SparseArray<Group>) : this(EntityIntMap(users), EntityIntMap(contacts), EntityIntMap(emails), EntityIntMap(groups)) {
    }

    /**
     * Reads the maps in the order serializeTo writes them: users, contacts, emails, groups. Both
     * orders must stay identical or parcels are read into the wrong maps.
     */
    private constructor(serializer: Serializer) : this(EntityIntMap.read<User>(serializer, User::class.java), EntityIntMap.read<Contact>(serializer, Contact::class.java), EntityIntMap.read<Email>(serializer, Email::class.java), EntityIntMap.read<Group>(serializer, Group::class.java)) {
    }

    /**
     * Supplies a fresh empty contacts map so that the other three maps land in their matching
     * primary slots.
     */
    constructor(users: EntityIntMap<User>, emails: EntityIntMap<Email>, groups: EntityIntMap<Group>) : this(users, EntityIntMap<Contact>(0), emails, groups) {
    }

    constructor(profiles: ProfilesSimpleInfo) : this(profiles.users, profiles.contacts, profiles.emails, profiles.groups) {
    }

    /**
     * Indexes each list by entity id. If two entries share an id, the later one replaces the
     * earlier in the SparseArray.
     */
    constructor(users: List<User>, emails: List<Email>, groups: List<Group>) : this(EntityIntMap(SparseArray<User>(users.size).apply { users.forEach { put(it.id, it) } }), EntityIntMap(SparseArray<Email>(emails.size).apply { emails.forEach { put(it.id, it) } }), EntityIntMap(SparseArray<Group>(groups.size).apply { groups.forEach { put(it.id, it) } })) {
    }

    constructor(users: List<User>, contacts: List<Contact>, emails: List<Email>, groups: List<Group>) : this(EntityIntMap(SparseArray<User>(users.size).apply { users.forEach { put(it.id, it) } }), EntityIntMap(SparseArray<Contact>(contacts.size).apply { contacts.forEach { put(it.id, it) } }), EntityIntMap(SparseArray<Email>(emails.size).apply { emails.forEach { put(it.id, it) } }), EntityIntMap(SparseArray<Group>(groups.size).apply { groups.forEach { put(it.id, it) } })) {
    }

    /**
     * The unchecked casts let all four maps be handled as EntityIntMap<Profile> by the generic
     * loops below. UNKNOWN maps to its own empty map, which no property exposes.
     */
    @Suppress("UNCHECKED_CAST")
    private val entityMaps: Map<MemberType, EntityIntMap<Profile>> = mapOf(MemberType.USER to users as EntityIntMap<Profile>, MemberType.CONTACT to contacts as EntityIntMap<Profile>, MemberType.EMAIL to emails as EntityIntMap<Profile>, MemberType.GROUP to groups as EntityIntMap<Profile>, MemberType.UNKNOWN to EntityIntMap<Profile>(0))

    /**
     * Takes a combined id. ImDialogsUtils.getMemberType picks the map, and normalizeId turns the
     * id into the key used inside it. The result is null if there is no cached view or no entry
     * for that key.
     */
    fun getProfile(id: Int): Profile? {
        return entityMaps[ImDialogsUtils.getMemberType(id)]?.cached?.get(ImDialogsUtils.normalizeId(id))
    }

    fun collectMissing(members: Collection<Member>): ProfilesIds {
        return ProfilesIds().apply {
            members.forEach { if (isMissing(it)) add(it) }
        }
    }

    fun clearCache() {
        entityMaps.forEach { (_, res) -> res.clear() }
    }

    override fun serializeTo(s: Serializer) {
        EntityIntMap.write(users, s)
        EntityIntMap.write(contacts, s)
        EntityIntMap.write(emails, s)
        EntityIntMap.write(groups, s)
    }

    /**
     * Merges type by type. For each key here, putAll gets the other object's map of the same type,
     * which exists because both objects build the same five keys.
     */
    fun updateFrom(from: ProfilesInfo) {
        for ((key, entityIntMap) in entityMaps) {
            entityIntMap.putAll(from.entityMaps[key])
        }
    }

    /**
     * The !! throws if member.type has no map in entityMaps. The id is used as given, unlike
     * getProfile, which normalizes it.
     */
    fun containsMember(member: Member): Boolean {
        return entityMaps[member.type]!!.contains(member.id)
    }

    /**
     * Subtracts in place and returns this same object, not a copy.
     */
    fun removeAll(from: ProfilesInfo): ProfilesInfo {
        entityMaps.forEach { (type, entities) ->
            entities.subtract(from.entityMaps[type])
        }
        return this
    }

    fun hasExpired(): Boolean {
        return entityMaps.any { (_, res) -> res.containsExpired() }
    }

    fun containsCached(member: Member): Boolean {
        return entityMaps[member.type]!!.isCached(member.id)
    }

    /**
     * Collects, per type, the ids returned by intersection with the other object's matching map
     * into a new ProfilesIds.
     */
    fun intersect(from: ProfilesInfo): ProfilesIds {
        return ProfilesIds().apply {
            entityMaps.forEach { (type, entities) ->
                addAll(type, entities.intersection(from.entityMaps[type]))
            }
        }
    }

    fun hasMissing(): Boolean {
        return entityMaps.any { (_, res) -> res.containsMissing() }
    }

    fun isMissing(member: Member): Boolean {
        return !containsMember(member)
    }

    /**
     * Takes a Member and uses member.id directly as the key. The ?. calls return null for a type
     * without a map, where containsMember would throw.
     */
    fun findProfile(member: Member?): Profile? {
        if (member == null) return null
        return entityMaps[member.type]?.cached?.get(member.id)
    }

    /**
     * hasMissing is checked first and short-circuits the expiry scan.
     */
    fun needsUpdate(): Boolean {
        return hasMissing() || hasExpired()
    }

    /**
     * Uses the four named maps directly, so the UNKNOWN map adds nothing here, unlike in
     * hasMissing and hasExpired.
     */
    fun collectMissedExpired(): ProfilesIds {
        return ProfilesIds(
                users.collectMissedExpired(),
                contacts.collectMissedExpired(),
                emails.collectMissedExpired(),
                groups.collectMissedExpired()
        )
    }

    /**
     * Exports only the cached part of each map.
     */
    fun toSimpleInfo(): ProfilesSimpleInfo {
        return ProfilesSimpleInfo(users.cached, contacts.cached, emails.cached, groups.cached)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ProfilesInfo> = object : Serializer.ParcelableCreator<ProfilesInfo>() {
            // Gives parcel readers access to the private Serializer constructor.
            override fun createFromSerializer(s: Serializer): ProfilesInfo {
                return ProfilesInfo(s)
            }

            override fun newArray(size: Int): Array<ProfilesInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

}
