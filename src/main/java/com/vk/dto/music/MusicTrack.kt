package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** An audio track, {"id", "owner_id", "artist", "title", "duration", "url"}. */
class MusicTrack(val id: Int, val ownerId: Int, val artist: String, val title: String, val duration: Int, val url: String?) :
        Serializer.StreamParcelableAdapter() {

    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optString("artist"),
            json.optString("title"), json.optInt("duration"), json.optString("url", null))

    /** The track's "owner_id"_"id" key. */
    val trackId: String
        get() = "${ownerId}_$id"

    override fun equals(other: Any?) = other is MusicTrack && other.id == id && other.ownerId == ownerId

    override fun hashCode() = 31 * id + ownerId

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(artist)
        s.writeString(title)
        s.writeInt(duration)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MusicTrack>() {
            override fun createFromSerializer(s: Serializer) =
                    MusicTrack(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<MusicTrack>(size)
        }
    }
}
