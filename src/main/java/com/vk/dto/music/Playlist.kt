/*
 * Holds a playlist or album built from the API's JSON with the help of PlaylistParser, and writes
 * it through the Serializer field by field as CREATOR reads it back. Genres are filled only by the
 * JSON constructor and are not written by serializeTo, so a playlist read through CREATOR has an
 * empty genre list. ownership classifies the playlist relative to a given user id.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A playlist or album: {"id", "owner_id", "type" (0 a playlist, 1 an album), "title", "main_artists",
 * "genres", "thumbs", "count", "is_restricted", "is_following", "access_key", "original"}.
 */
class Playlist(@JvmField val id: Int, @JvmField val ownerId: Int, val type: Int, val title: String, val artistName: String, val thumb: Thumb?,
               val audioCount: Int, val isRestricted: Boolean, val isFollowing: Boolean, val accessKey: String?,
               val original: PlaylistLink?) : Serializer.StreamParcelableAdapter() {

    val genres = ArrayList<Genre>()

    /**
     * Only the first of the parsed thumbs is kept. When "thumbs" is absent, thumb is null.
     */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optInt("type"), json.optString("title"),
            PARSER.parseArtistName(json), json.optJSONArray("thumbs")?.let { PARSER.parseThumbs(it) }?.first(),
            json.optInt("count"), json.optInt("is_restricted") == 1, json.optInt("is_following") == 1,
            json.optString("access_key", null), json.optJSONObject("original")?.let { PlaylistLink(it) }) {
        // Runs after the primary constructor. A missing "genres" array leaves the list empty.
        json.optJSONArray("genres")?.let { PARSER.parseGenres(it) }?.let { genres.addAll(it) }
    }

    /** OWNED when the user made it, FOLLOWED when they follow it, else NONE. */
    fun ownership(userId: Int) = when {
        // The original check must come first. A playlist with the user's ownerId but a non-null
        // original is a followed copy, so the next branch returns FOLLOWED for it, not OWNED.
        ownerId == userId && original == null -> OWNED
        ownerId == userId || isFollowing -> FOLLOWED
        else -> NONE
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeInt(type)
        s.writeString(title)
        s.writeString(artistName)
        s.writeStreamParcelable(thumb)
        s.writeInt(audioCount)
        s.writeBoolean(isRestricted)
        s.writeBoolean(isFollowing)
        s.writeString(accessKey)
        // Last of eleven writes. CREATOR reads the same eleven values in this order.
        s.writeStreamParcelable(original)
    }

    companion object {
        const val NONE = 0
        const val OWNED = 1
        const val FOLLOWED = 2
        private val PARSER = PlaylistParser()

        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Playlist>() {
            override fun createFromSerializer(s: Serializer) = Playlist(s.readInt(), s.readInt(), s.readInt(), s.readString(),
                    s.readString(), s.readStreamParcelable(Thumb::class.java.classLoader), s.readInt(), s.readBoolean(),
                    s.readBoolean(), s.readString(), s.readStreamParcelable(PlaylistLink::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<Playlist>(size)
        }
    }
}
