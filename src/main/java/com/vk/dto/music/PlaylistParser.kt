/*
 * Turns playlist JSON into plain values: an artist name taken from the first main artist, or else
 * the first listed artist, and genre and thumbnail lists holding one entry per array element.
 */
package com.vk.dto.music

import org.json.JSONArray
import org.json.JSONObject

class PlaylistParser {
    fun parseArtistName(jPlaylist: JSONObject): String {
        val mainArtists = jPlaylist.optJSONArray("main_artists")
        // A missing array, first entry or name all give an empty string, and that empty string is
        // what triggers the artists fallback below.
        var artistName = mainArtists?.optJSONObject(0)?.optString("name") ?: ""
        if (artistName.isEmpty() && jPlaylist.has("artists")) {
            val artists = jPlaylist.optJSONArray("artists")
            val len2 = artists.length()
            if (len2 > 0) {
                artistName = artists.optJSONObject(0).optString("name")
            }
        }
        return artistName
    }

    fun parseGenres(jGenres: JSONArray): List<Genre>? {
        val len = jGenres.length()
        var genres: ArrayList<Genre>? = null
        // An empty array returns null rather than an empty list, so callers must handle null.
        if (len > 0) {
            genres = ArrayList(len)

            // add all
            for (i in 0 until len) {
                val genre = jGenres.optJSONObject(i)
                genres!!.add(Genre(genre))
            }
        }
        return genres
    }

    fun parseThumbs(jThumb: JSONArray): ArrayList<Thumb>? {
        val len = jThumb.length()
        var thumbs: ArrayList<Thumb>? = null
        if (len > 0) {
            thumbs = ArrayList(len)

            // add all
            for (i in 0 until len) {
                val maxSizeJson = jThumb.optJSONObject(i)
                thumbs.add(Thumb(maxSizeJson))
            }
        }
        return thumbs
    }
}
