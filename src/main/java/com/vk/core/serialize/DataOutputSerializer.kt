/*
 * Encodes values as a binary stream on a DataOutput. Strings, bundles and serialized objects are
 * written with an int prefix, and -1 marks null. A bundle is first filtered by
 * copySupportedBundle, then written as an entry count followed by entries. Each entry is the key,
 * the ordinal of its Descriptor, and then the value. Nested bundles are written by recursion.
 */
package com.vk.core.serialize

import android.os.Bundle
import java.io.DataOutput
import java.io.Serializable

internal class DataOutputSerializer(private val dataOutput: DataOutput) : Serializer() {
    // Copies only the values that writeBundle can encode; null and other values are left out.
    private fun copySupportedBundle(bundle: Bundle?): Bundle? {
        // A null bundle stays null, and writeBundle turns that into -1.
        if (bundle == null) return null
        val copy = Bundle()
        for (key in bundle.keySet()) {
            val value: Any? = bundle[key]
            if (value is Boolean) {
                copy.putBoolean(key, value)
            } else if (value is Byte) {
                copy.putByte(key, value)
            } else if (value is Int) {
                copy.putInt(key, value)
            } else if (value is Long) {
                copy.putLong(key, value)
            } else if (value is Float) {
                copy.putFloat(key, value)
            } else if (value is Double) {
                copy.putDouble(key, value)
            } else if (value is String) {
                copy.putString(key, value)
            } else if (value is Bundle) {
                copy.putBundle(key, value)
            } else if (value is StreamParcelable) {
                copy.putParcelable(key, value)
            }
        }
        return copy
    }

    private fun writeKeyAndDescriptor(key: String, descriptor: Descriptor) {
        writeString(key)
        // Writes the enum ordinal, so reordering the Descriptor constants changes the tag stored
        // for every type, and any reader must use the same order.
        dataOutput.writeInt(descriptor.ordinal)
    }

    override fun writeByte(v: Byte) {
        // DataOutput keeps only the low 8 bits, so the byte -1 is written as 0xFF.
        dataOutput.writeByte(v.toInt())
    }

    override fun writeInt(v: Int) {
        dataOutput.writeInt(v)
    }

    fun writeChar(v: Char) {
        // Writes the UTF-16 code unit as two bytes, high byte first.
        dataOutput.writeChar(v.code)
    }

    override fun writeLong(v: Long) {
        dataOutput.writeLong(v)
    }

    fun writeDouble(v: Double) {
        dataOutput.writeDouble(v)
    }

    fun writeFloat(v: Float) {
        dataOutput.writeFloat(v)
    }

    override fun writeString(v: String?) {
        if (v == null) {
            dataOutput.writeInt(-1)
        } else {
            // The prefix counts chars, not bytes, and writeUTF adds its own 2-byte byte length.
            // For example, "é" is written as int 1, then short 2, then two bytes. writeUTF throws
            // UTFDataFormatException above 65535 encoded bytes.
            dataOutput.writeInt(v.length)
            dataOutput.writeUTF(v)
        }
    }

    override fun writeBundle(bundle: Bundle?) {
        // The count is taken from the filtered copy, so it matches the number of entries written
        // below. With the original bundle, skipped null or unsupported values would still be
        // counted.
        val toWrite = copySupportedBundle(bundle)
        if (toWrite != null) {
            dataOutput.writeInt(toWrite.size())
            for (key in toWrite.keySet()) {
                val value: Any? = toWrite[key]
                if (value is Boolean) {
                    writeKeyAndDescriptor(key, Descriptor.Boolean)
                    // Writes a single byte: 1 for true, 0 for false.
                    dataOutput.writeBoolean(value)
                } else if (value is Byte) {
                    writeKeyAndDescriptor(key, Descriptor.Byte)
                    writeByte(value)
                } else if (value is Int) {
                    writeKeyAndDescriptor(key, Descriptor.Int)
                    dataOutput.writeInt(value)
                } else if (value is Long) {
                    writeKeyAndDescriptor(key, Descriptor.Long)
                    dataOutput.writeLong(value)
                } else if (value is Float) {
                    writeKeyAndDescriptor(key, Descriptor.Float)
                    dataOutput.writeFloat(value)
                } else if (value is Double) {
                    writeKeyAndDescriptor(key, Descriptor.Double)
                    dataOutput.writeDouble(value)
                } else if (value is String) {
                    writeKeyAndDescriptor(key, Descriptor.String)
                    writeString(value)
                } else if (value is Bundle) {
                    writeKeyAndDescriptor(key, Descriptor.Bundle)
                    // The nested bundle is filtered and written with its own entry count.
                    writeBundle(value)
                } else if (value is StreamParcelable) {
                    writeKeyAndDescriptor(key, Descriptor.StreamParcelable)
                    writeStreamParcelable(value)
                }
            }
        } else {
            dataOutput.writeInt(-1)
        }
    }

    override fun writeSerializable(s: Serializable?) {
        // serialize may return null, and that case is written as -1 with no bytes after it.
        val buffer = Serializer.serialize(s)
        if (buffer != null) {
            dataOutput.writeInt(buffer.size)
            dataOutput.write(buffer)
        } else {
            dataOutput.writeInt(-1)
        }
    }
}
