/*
 * Parcelable creator that rebuilds MusicPlaylistModelDataContainer by passing the Serializer to
 * the container's constructor. It also supplies typed arrays of the requested size.
 */
package com.vk.music.model;

import com.vk.core.serialize.Serializer;

final class MusicPlaylistModelDataContainerCreator extends Serializer.ParcelableCreator<MusicPlaylistModelDataContainer> {
    MusicPlaylistModelDataContainerCreator() {
    }

    @Override
    public MusicPlaylistModelDataContainer createFromSerializer(Serializer s) {
        return new MusicPlaylistModelDataContainer(s);
    }

    @Override
    public MusicPlaylistModelDataContainer[] newArray(int size) {
        return new MusicPlaylistModelDataContainer[size];
    }
}
