/*
 * Carries an audio track, or a podcast episode, from the API's JSON through the app's Serializer.
 * The JSON constructor first fills the six primary values, then the explicit flag, the access key
 * and an optional Episode. serializeTo writes fields in a fixed order and CREATOR reads them back
 * in that same order, so the two must change together. Equality and hashing look only at id and
 * ownerId.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * An audio track, {"id", "owner_id", "artist", "title", "duration", "url"}; a podcast's episode adds
 * "is_explicit", "access_key" and "podcast_info" (the episode).
 */
class MusicTrack(val id: Int, val ownerId: Int, val artist: String, val title: String, val duration: Int, val url: String?) :
        Serializer.StreamParcelableAdapter() {

    /**
     * With a null fallback, optString gives null rather than an empty string when "url" is absent.
     * The same holds for "access_key" below.
     */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optString("artist"),
            json.optString("title"), json.optInt("duration"), json.optString("url", null)) {
        explicit = json.optBoolean("is_explicit")
        accessKey = json.optString("access_key", null)
        episode = json.optJSONObject("podcast_info")?.let { Episode(it) }
    }

    var explicit = false
    var accessKey: String? = null
    var episode: Episode? = null

    /** A podcast episode's info, {"time" (seconds), "cover": {"sizes": [...]}, "is_favorite"}. */
    class Episode(val time: Long, val image: Image?, var isFave: Boolean) {
        constructor(json: JSONObject) : this(json.optLong("time"),
                json.optJSONObject("cover")?.optJSONArray("sizes")?.let { Image(it) }, json.optBoolean("is_favorite"))
    }

    /** The track's "owner_id"_"id" key. */
    val trackId: String
        get() = "${ownerId}_$id"

    /**
     * Tracks with the same id and ownerId are equal even when their url, title or episode differ.
     */
    override fun equals(other: Any?) = other is MusicTrack && other.id == id && other.ownerId == ownerId

    /**
     * Uses the same two ints as equals, so equal tracks hash alike. For example, id 5 and ownerId
     * 2 give 31*5+2 = 157.
     */
    override fun hashCode() = 31 * id + ownerId

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(artist)
        s.writeString(title)
        s.writeInt(duration)
        s.writeString(url)
        s.writeBoolean(explicit)
        s.writeString(accessKey)
        // A presence flag. CREATOR reads it to decide whether the episode's time, image and
        // favourite flag follow.
        s.writeBoolean(episode != null)
        episode?.let {
            s.writeLong(it.time)
            s.writeStreamParcelable(it.image)
            s.writeBoolean(it.isFave)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<MusicTrack>() {
            override fun createFromSerializer(s: Serializer) =
                    MusicTrack(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt(), s.readString()).apply {
                        explicit = s.readBoolean()
                        accessKey = s.readString()
                        if (s.readBoolean()) {
                            // The arguments are evaluated left to right, so the reads match the
                            // write order: time, image, isFave.
                            episode = Episode(s.readLong(), s.readStreamParcelable(Image::class.java.classLoader), s.readBoolean())
                        }
                    }

            override fun newArray(size: Int) = arrayOfNulls<MusicTrack>(size)
        }
    }
}
