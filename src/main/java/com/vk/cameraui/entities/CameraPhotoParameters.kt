/*
 * Holds a photo file with a list of peer ids and writes them to a Serializer, while the companion
 * CREATOR rebuilds an instance through the Serializer constructor, which reads the fields back in
 * the same order.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import java.io.File

data class CameraPhotoParameters(
        val photo: File,
        private val selectedPeerIds: List<Int>
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads fields in the same order serializeTo writes them. A null photo or id array makes the !!
     * throw.
     */
    constructor(serializer: Serializer) : this(
            photo = serializer.readSerializable()!! as File,
            selectedPeerIds = serializer.readIntArray()!!.asList()
    )

    /**
     * The photo is written first and the ids second; the Serializer constructor reads them in that
     * order.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(photo)
        // The list goes out as an IntArray and comes back as a List through asList.
        serializer.writeIntArray(selectedPeerIds.toIntArray())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<CameraPhotoParameters>() {

            override fun createFromSerializer(serializer: Serializer): CameraPhotoParameters = CameraPhotoParameters(serializer)

            override fun newArray(size: Int): Array<CameraPhotoParameters?> = Array(size) { null }

        }
    }

}
