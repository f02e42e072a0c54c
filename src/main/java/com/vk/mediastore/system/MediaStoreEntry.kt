package com.vk.mediastore.system

import android.net.Uri
import com.vk.core.serialize.Serializer

/** One photo or video of the device's media store: its content uri, album (bucket), kind and date taken. */
class MediaStoreEntry(
    val id: Long,
    val uri: Uri,
    val bucketId: Int,
    val isVideo: Boolean,
    val dateTaken: Long
) : Serializer.StreamParcelableAdapter() {

    /** An entry of a stand-in album (id below 0), such as the external pickers' rows. */
    fun isPlaceholder() = id < 0

    override fun serializeTo(s: Serializer) {
        s.writeLong(id)
        s.writeString(uri.toString())
        s.writeInt(bucketId)
        s.writeBoolean(isVideo)
        s.writeLong(dateTaken)
    }

    override fun equals(other: Any?) = other is MediaStoreEntry && other.uri == uri

    override fun hashCode() = uri.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MediaStoreEntry>() {
            override fun createFromSerializer(s: Serializer) =
                MediaStoreEntry(s.readLong(), Uri.parse(s.readString()), s.readInt(), s.readBoolean(), s.readLong())

            override fun newArray(size: Int) = arrayOfNulls<MediaStoreEntry>(size)
        }
    }
}
