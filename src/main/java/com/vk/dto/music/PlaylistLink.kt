/*
 * Points at a playlist by id, owner and access key; Playlist keeps one as its "original". Three
 * fields are written in the order that CREATOR passes them to the constructor.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** Points at a playlist: {"playlist_id", "owner_id", "access_key"}; a followed playlist's "original". */
class PlaylistLink(@JvmField val id: Int, @JvmField val ownerId: Int, val accessKey: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * The id comes from "playlist_id", not "id". A missing "access_key" gives null.
     */
    constructor(json: JSONObject) : this(json.optInt("playlist_id"), json.optInt("owner_id"), json.optString("access_key", null))

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(accessKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PlaylistLink>() {
            override fun createFromSerializer(s: Serializer) = PlaylistLink(s.readInt(), s.readInt(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<PlaylistLink>(size)
        }
    }
}
