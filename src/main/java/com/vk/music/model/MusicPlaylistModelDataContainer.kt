package com.vk.music.model

import com.vk.core.serialize.Serializer
import com.vk.dto.music.Playlist

/** What the playlists model keeps across a screen's re-creation: the loaded playlists (null: not loaded). */
class MusicPlaylistModelDataContainer(var playlists: ArrayList<Playlist>?) : Serializer.StreamParcelableAdapter() {
    constructor(s: Serializer) : this(s.readStreamParcelableList(Playlist.CREATOR))

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(playlists)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MusicPlaylistModelDataContainer> = MusicPlaylistModelDataContainerCreator()
    }
}
