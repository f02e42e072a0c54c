/*
 * Wraps a local photo File as a serializable value; equality and hashing follow the File alone,
 * and CREATOR hands reading to PhotoParamsCreator.
 */
package com.vk.im.engine.models.camera

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import java.io.File

class PhotoParams(val localFile: File) : StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        // The File is the only field written, stored as a Java Serializable.
        s.writeSerializable(localFile)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PhotoParams &&
                localFile == other.localFile
    }

    override fun hashCode(): Int {
        return localFile.hashCode()
    }

    override fun toString(): String {
        return "PhotoParams(localFile=$localFile)"
    }

    companion object {
        @JvmField val CREATOR: Serializer.ParcelableCreator<PhotoParams> = PhotoParamsCreator()
    }
}
