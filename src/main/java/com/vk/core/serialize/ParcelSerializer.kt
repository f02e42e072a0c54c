/*
 * Maps every read and write straight onto the Parcel's own method of the same kind, so both sides
 * must call in the same order.
 */
package com.vk.core.serialize

import android.os.Bundle
import android.os.Parcel
import java.io.Serializable

/** Serializer over a Parcel, both sides; the loader reads nested StreamParcelables. */
internal class ParcelSerializer(private val parcel: Parcel, private val loader: ClassLoader?) : Serializer() {

    override fun writeByte(v: Byte) = parcel.writeByte(v)

    override fun writeInt(v: Int) = parcel.writeInt(v)

    override fun writeLong(v: Long) = parcel.writeLong(v)

    override fun writeString(v: String?) = parcel.writeString(v)

    override fun writeBundle(bundle: Bundle?) = parcel.writeBundle(bundle)

    override fun writeSerializable(s: Serializable?) = parcel.writeSerializable(s)

    override fun readByte(): Byte = parcel.readByte()

    override fun readInt(): Int = parcel.readInt()

    override fun readLong(): Long = parcel.readLong()

    override fun readString(): String? = parcel.readString()

    /**
     * A loader given by the caller wins; otherwise the one from construction is used for classes
     * inside the bundle.
     */
    override fun readBundle(loader: ClassLoader?): Bundle? = parcel.readBundle(loader ?: this.loader)

    override fun readSerializable(): Serializable? = parcel.readSerializable()
}
