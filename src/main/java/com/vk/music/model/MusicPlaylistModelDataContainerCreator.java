package com.vk.music.model;

import com.vk.core.serialize.ParcelableCreator;
import com.vk.core.serialize.Serializer;

/**
 * Rebuilds MusicPlaylistModelDataContainer from a Serializer; newArray returns a null-filled array
 * of the requested size.
 */
final class MusicPlaylistModelDataContainerCreator extends ParcelableCreator<MusicPlaylistModelDataContainer> {
    MusicPlaylistModelDataContainerCreator() {
    }

    public MusicPlaylistModelDataContainer deserialize(Serializer s) {
        return new MusicPlaylistModelDataContainer(s);
    }

    public MusicPlaylistModelDataContainer[] newArray(int size) {
        return new MusicPlaylistModelDataContainer[size];
    }
}
