/*
 * Rebuilds AttachArticle objects from a Serializer stream and allocates null-filled arrays of them
 * when a parcel is read.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachArticleCreator : Serializer.ParcelableCreator<AttachArticle>() {
    override fun createFromSerializer(s: Serializer): AttachArticle {
        return AttachArticle(s)
    }
    override fun newArray(size: Int): Array<AttachArticle?> {
        return arrayOfNulls(size)
    }
}
