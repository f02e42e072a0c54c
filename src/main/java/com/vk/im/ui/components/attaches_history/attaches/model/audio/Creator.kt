/*
 * Parcelable creator that rebuilds AudioAttachesState from a Serializer and makes arrays of it
 * filled with null.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer

class Creator : Serializer.ParcelableCreator<AudioAttachesState>() {
    override fun createFromSerializer(s: Serializer): AudioAttachesState = AudioAttachesState(s)

    override fun newArray(i: Int): Array<AudioAttachesState?> = Array(i, {null})
}
