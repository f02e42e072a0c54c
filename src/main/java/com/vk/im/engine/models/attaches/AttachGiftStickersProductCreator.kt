/*
 * Reads AttachGiftStickersProduct objects back through their Serializer constructor and supplies
 * arrays of nulls sized for the parcel framework to fill.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachGiftStickersProductCreator : Serializer.ParcelableCreator<AttachGiftStickersProduct>() {
    override fun createFromSerializer(s: Serializer): AttachGiftStickersProduct {
        return AttachGiftStickersProduct(s)
    }
    override fun newArray(size: Int): Array<AttachGiftStickersProduct?> {
        return arrayOfNulls(size)
    }
}
