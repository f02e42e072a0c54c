/*
 * Holds the new-photos response read back from a Serializer: an enabled flag, a total count and
 * photo strings.
 */
package com.vk.newsfeed.items.newphotos

import com.vk.core.serialize.Serializer

class NewPhotosResponse(
        val enabled: Boolean,
        val totalCount: Int,
        val photos: Array<String>) {

    class Creator : Serializer.ParcelableCreator<NewPhotosResponse>() {
        override fun createFromSerializer(s: Serializer): NewPhotosResponse {
            // первое значение читается и пропускается
            s.readInt()
            return NewPhotosResponse(
                    s.readBoolean(),
                    s.readInt(),
                    s.readStringArray()?.filterNotNull()?.toTypedArray() ?: emptyArray())
        }

        override fun newArray(i: Int): Array<NewPhotosResponse?>? {
            return arrayOfNulls(i)
        }
    }

}
