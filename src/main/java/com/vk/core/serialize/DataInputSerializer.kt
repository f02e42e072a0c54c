/*
 * Reads values one after another from a DataInput, in the order they were written; each container
 * starts with a count, where a negative count means null.
 */
package com.vk.core.serialize

import android.os.Bundle
import java.io.DataInput
import java.io.Serializable

/** Reads what DataOutputSerializer writes, in the same encodings. */
internal class DataInputSerializer(private val dataInput: DataInput) : Serializer() {

    override fun readByte(): Byte = dataInput.readByte()

    override fun readInt(): Int = dataInput.readInt()

    override fun readLong(): Long = dataInput.readLong()

    override fun readString(): String? {
        // The char count before writeUTF's data; -1 marks null.
        return if (dataInput.readInt() < 0) null else dataInput.readUTF()
    }

    /**
     * Each entry is a key, a Descriptor ordinal and then a value in that kind's encoding; nested
     * bundles and models reuse the same loader. Example: size 1, key "id", ordinal 2 (Int), then
     * four bytes gives a bundle with one int.
     */
    override fun readBundle(loader: ClassLoader?): Bundle? {
        val size = dataInput.readInt()
        if (size < 0) return null
        val bundle = Bundle()
        for (i in 0 until size) {
            val key = readString()
            // An ordinal past the enum's end throws, and reordering Descriptor changes what stored
            // ordinals mean.
            when (Descriptor.values()[dataInput.readInt()]) {
                Descriptor.Boolean -> bundle.putBoolean(key, dataInput.readBoolean())
                Descriptor.Byte -> bundle.putByte(key, readByte())
                Descriptor.Int -> bundle.putInt(key, dataInput.readInt())
                Descriptor.Long -> bundle.putLong(key, dataInput.readLong())
                Descriptor.Float -> bundle.putFloat(key, dataInput.readFloat())
                Descriptor.Double -> bundle.putDouble(key, dataInput.readDouble())
                Descriptor.String -> bundle.putString(key, readString())
                Descriptor.Bundle -> bundle.putBundle(key, readBundle(loader))
                Descriptor.StreamParcelable -> bundle.putParcelable(key, readStreamParcelable<StreamParcelable>(loader))
            }
        }
        return bundle
    }

    /**
     * A byte count, then that many bytes of Java serialization; readFully throws EOFException if
     * the stream ends first.
     */
    override fun readSerializable(): Serializable? {
        val size = dataInput.readInt()
        if (size < 0) return null
        val buffer = ByteArray(size)
        dataInput.readFully(buffer)
        return Serializer.deserialize(buffer)
    }
}
