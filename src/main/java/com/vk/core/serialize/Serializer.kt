package com.vk.core.serialize

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** Writes and reads the app's stream parcelables; over a Parcel here. */
abstract class Serializer {
    abstract fun writeString(v: String?)
    abstract fun writeBundle(bundle: Bundle?)
    abstract fun writeSerializable(s: Serializable?)
    abstract fun readString(): String?
    abstract fun readBundle(loader: ClassLoader? = null): Bundle?
    abstract fun readSerializable(): Serializable?

    interface StreamParcelable : Parcelable {
        fun writeToStream(s: Serializer)
    }

    abstract class StreamParcelableAdapter : StreamParcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = writeToStream(of(dest))
    }

    abstract class ParcelableCreator<T> : Parcelable.Creator<T> {
        abstract fun createFromSerializer(s: Serializer): T

        override fun createFromParcel(source: Parcel): T = createFromSerializer(of(source))
    }

    private class ParcelSerializer(private val p: Parcel) : Serializer() {
        override fun writeString(v: String?) = p.writeString(v)
        override fun writeBundle(bundle: Bundle?) = p.writeBundle(bundle)
        override fun writeSerializable(s: Serializable?) = p.writeSerializable(s)
        override fun readString(): String? = p.readString()
        override fun readBundle(loader: ClassLoader?): Bundle? = p.readBundle(loader)
        override fun readSerializable(): Serializable? = p.readSerializable()
    }

    companion object {
        @JvmStatic
        fun of(parcel: Parcel): Serializer = ParcelSerializer(parcel)
    }
}
