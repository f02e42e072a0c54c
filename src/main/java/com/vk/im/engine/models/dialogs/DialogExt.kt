package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo

/**
 * A dialog with the profiles of its members, as the chat screens get it.
 */
class DialogExt(val entity: EntityWithId<Dialog>, val profiles: ProfilesInfo) : Serializer.StreamParcelableAdapter() {

    val id: Int
        get() = entity.id

    val dialog: Dialog?
        get() = entity.value

    /** Writes what DialogExtCreator reads: id, availability, dialog, profiles. */
    override fun serializeTo(s: Serializer) {
        s.writeInt(entity.id)
        s.writeBoolean(entity.isAvailable)
        s.writeStreamParcelable(entity.value)
        s.writeStreamParcelable(profiles)
    }

    override fun equals(other: Any?): Boolean = other is DialogExt && entity == other.entity && profiles == other.profiles

    override fun hashCode(): Int = entity.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<DialogExt> = DialogExtCreator()
    }
}
