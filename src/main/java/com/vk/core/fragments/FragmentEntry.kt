/*
 * Describes a fragment to be built later: its class, an argument bundle and a random id string,
 * and it can be written to and read back from a Serializer. instantiate creates the fragment, puts
 * the id into the args and links the fragment back to this entry. find looks the same id up in a
 * manager. Equality and hashing use only the id.
 */
package com.vk.core.fragments

import android.os.Bundle
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.ParcelableCreator
import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import java.util.UUID

/**
 * Keeps an id it is given; Creator uses this when it restores a saved entry.
 */
class FragmentEntry private constructor(
    val fragmentClass: Class<out FragmentImpl>,
    val args: Bundle,
    val implId: String
) : StreamParcelableAdapter() {

    /**
     * A null bundle becomes an empty one. Each call makes a new UUID, so two entries built here
     * never compare equal, even with the same class and args.
     */
    constructor(fragment: Class<out FragmentImpl>, bundle: Bundle? = Bundle()) : this(
        fragment,
        bundle ?: Bundle(),
        UUID.randomUUID().toString()
    )

    fun instantiate(): FragmentImpl {
        val fragment = fragmentClass.newInstance()
        val bundle = args
        // This writes into this entry's own args bundle, not a copy, so the key stays in args and
        // is saved by serializeTo.
        bundle.putString("_fragment_impl_key_impl_id", implId)
        fragment.setArgs(bundle)
        fragment.fragmentEntry = this
        return fragment
    }

    fun find(manager: FragmentManagerImpl): FragmentImpl? {
        return manager.findByImplId(implId) as FragmentImpl?
    }

    override fun equals(other: Any?): Boolean {
        val otherImplId = (other as? FragmentEntry)?.implId
        return implId == otherImplId
    }

    override fun hashCode(): Int {
        return implId.hashCode()
    }

    override fun serializeTo(s: Serializer) {
        s.writeSerializable(fragmentClass)
        s.writeBundle(args)
        s.writeString(implId)
    }

    companion object {
        @JvmField
        val CREATOR: ParcelableCreator<FragmentEntry> = Creator()
    }

    private class Creator : ParcelableCreator<FragmentEntry>() {
        /**
         * The reads here must follow the write order in serializeTo: class, bundle, then id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromSerializer(s: Serializer) = FragmentEntry(
            s.readSerializable() as Class<out FragmentImpl>,
            s.readBundle(FragmentEntry::class.java.classLoader)!!,
            s.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<FragmentEntry>(size)
    }
}
