package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * The CREATOR of a model that reads itself with [read].
 */
inline fun <reified T> serializerCreator(crossinline read: (Serializer) -> T): Serializer.ParcelableCreator<T> =
    object : Serializer.ParcelableCreator<T>() {
        override fun createFromSerializer(s: Serializer): T = read(s)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }

/** Reads a model that writeStreamParcelable wrote and that is not null. */
inline fun <reified T : Serializer.StreamParcelable> Serializer.readModel(): T =
    readStreamParcelable<T>(T::class.java.classLoader)!!

/** Reads a list that writeStreamParcelableList wrote and that is not null. */
inline fun <reified T : Serializer.StreamParcelable> Serializer.readModels(): ArrayList<T> =
    readList<T>(T::class.java.classLoader)!!
