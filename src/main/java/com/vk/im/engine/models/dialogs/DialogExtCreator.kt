/*
 * Rebuilds a DialogExt from the Serializer stream: an id, an availability flag and a Dialog,
 * wrapped as an EntityWithId, plus its ProfilesInfo.
 */
package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo

class DialogExtCreator : Serializer.ParcelableCreator<DialogExt>() {

    /**
     * The four reads must come in this order. The Dialog may be null, but a null ProfilesInfo
     * throws at the !! assertion.
     */
    override fun createFromSerializer(serializer: Serializer): DialogExt {
        val id = serializer.readInt()
        val isAvailable = serializer.readBoolean()
        val dialog: Dialog? = serializer.readStreamParcelable(Dialog::class.java.classLoader)
        val profiles: ProfilesInfo = serializer.readStreamParcelable(ProfilesInfo::class.java.classLoader)!!
        return DialogExt(EntityWithId(id, dialog, isAvailable), profiles)
    }

    override fun newArray(size: Int): Array<DialogExt?> {
        return arrayOfNulls(size)
    }

}
