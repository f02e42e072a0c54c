/*
 * Identifies a dialog member by type and id and streams both as two ints. sameAs and matches
 * compare both fields, and equals relies on sameAs, so hashCode must use the same two fields.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * A participant of a dialog (user, group, e-mail or contact) by type and id.
 */
class Member(val type: MemberType, val id: Int) : Serializer.StreamParcelableAdapter() {

    constructor() : this(MemberType.UNKNOWN, 0)

    constructor(member: Member) : this(member.type, member.id)

    fun isType(type: MemberType): Boolean = this.type == type

    /**
     * Returns false for null; otherwise both type and id must be equal.
     */
    fun sameAs(member: Member?): Boolean = member != null && matches(member.type, member.id)

    fun matches(type: MemberType, id: Int): Boolean = this.type == type && this.id == id

    override fun serializeTo(s: Serializer) {
        s.writeInt(type.typeAsInt)
        s.writeInt(id)
    }

    override fun equals(other: Any?): Boolean = other is Member && sameAs(other)

    /**
     * Built from the same two fields as equals, so equal members always hash alike.
     */
    override fun hashCode(): Int = 31 * type.hashCode() + id

    override fun toString(): String = "Member(type=$type, id=$id)"

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Member> = object : Serializer.ParcelableCreator<Member>() {
            // Reads the type code first and then the id, the same order that serializeTo writes
            // them.
            override fun createFromSerializer(s: Serializer): Member = Member(MemberType.fromInt(s.readInt()), s.readInt())
            override fun newArray(size: Int): Array<Member?> = arrayOfNulls(size)
        }

        /**
         * One shared UNKNOWN member with id 0, which empty() returns.
         */
        private val EMPTY = Member()

        @JvmStatic
        fun empty(): Member = EMPTY

        @JvmStatic
        fun fromUserId(userId: Int): Member = Member(MemberType.USER, userId)
    }
}
