package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.common.VerifyInfo

/**
 * The user or community that an entry belongs to: id (negative for communities), name, avatar url,
 * whether a user is a man, and whether the page is gone (deleted or banned).
 */
data class Owner @JvmOverloads constructor(val id: Int, val name: String?, val avatar: String?, val isMale: Boolean = false, val isDeactivated: Boolean = false) : Serializer.StreamParcelableAdapter() {
    /** The page's marks ("verified" of the API's page), as the list that names the owner gives them. */
    var verifyInfo: VerifyInfo? = null

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(avatar)
        s.writeBoolean(isMale)
        s.writeBoolean(isDeactivated)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Owner>() {
            override fun createFromSerializer(s: Serializer) = Owner(s.readInt(), s.readString(), s.readString(), s.readBoolean(), s.readBoolean())
            override fun newArray(size: Int) = arrayOfNulls<Owner>(size)
        }
    }
}
