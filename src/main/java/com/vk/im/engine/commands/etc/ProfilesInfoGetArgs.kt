/*
 * Holds the inputs to ProfilesGetCmd, set through a Builder. The Builder's defaults are no
 * members, Source.CACHE, no network wait and no changer tag. build copies them into read-only
 * fields.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList

/** Which profiles ProfilesGetCmd loads, and from where. */
class ProfilesInfoGetArgs private constructor(b: Builder) {
    val members: List<Member> = b.members
    val source: Source = b.source
    val isAwaitNetwork: Boolean = b.awaitNetwork
    val changerTag: Any? = b.changerTag

    class Builder {
        /**
         * The fields are internal so the private constructor can read them.
         */
        internal var members: List<Member> = emptyList()
        internal var source = Source.CACHE
        internal var awaitNetwork = false
        internal var changerTag: Any? = null

        /**
         * Keeps only the list inside the DialogMembersList. Each setter returns the builder for
         * chaining.
         */
        fun setMembers(members: DialogMembersList) = apply { this.members = members.members }
        fun setSource(source: Source) = apply { this.source = source }
        fun setAwaitNetwork(awaitNetwork: Boolean) = apply { this.awaitNetwork = awaitNetwork }
        fun setChangerTag(changerTag: Any?) = apply { this.changerTag = changerTag }
        fun build() = ProfilesInfoGetArgs(this)
    }
}
