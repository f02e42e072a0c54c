/*
 * Turns a Serializer stream back into AttachMoneyRequest objects through their constructor and
 * creates empty, null-filled arrays of the requested size.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachMoneyRequestCreator : Serializer.ParcelableCreator<AttachMoneyRequest>() {
    override fun createFromSerializer(s: Serializer): AttachMoneyRequest {
        return AttachMoneyRequest(s)
    }
    override fun newArray(size: Int): Array<AttachMoneyRequest?> {
        return arrayOfNulls(size)
    }
}
