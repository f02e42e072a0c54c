/*
 * Restores AttachUnsupported objects from a Serializer by calling their constructor and provides
 * null-filled arrays of the given size.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachUnsupportedCreator : Serializer.ParcelableCreator<AttachUnsupported>() {
    override fun createFromSerializer(s: Serializer): AttachUnsupported {
        return AttachUnsupported(s)
    }
    override fun newArray(size: Int): Array<AttachUnsupported?> {
        return arrayOfNulls(size)
    }
}
