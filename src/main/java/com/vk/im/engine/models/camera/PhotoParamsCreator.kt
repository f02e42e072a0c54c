package com.vk.im.engine.models.camera

import com.vk.core.serialize.Serializer
import java.io.File

class PhotoParamsCreator : Serializer.ParcelableCreator<PhotoParams>() {
    /** Reads the file that serializeTo wrote through Java serialization. */
    override fun createFromSerializer(s: Serializer): PhotoParams = PhotoParams(s.readSerializable() as File)

    override fun newArray(size: Int): Array<PhotoParams?> = arrayOfNulls(size)
}
