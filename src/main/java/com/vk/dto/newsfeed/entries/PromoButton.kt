/*
 * Models a promo feed entry made of an id, texts, a button title, an optional link and an optional
 * track code, built from JSON by parse and written to a Serializer stream under type id 24. Its
 * trackData holds mutable display statistics in a nested TrackData, which has its own stream form
 * through CREATOR. The entry's serializeTo writes only the six constructor values, not trackData.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A promo button block of the feed ("type": "promo_button": "id", "title", "text", "action": {"title", "url"},
 * "track_code"): a text with a button that opens the link.
 */
class PromoButton(val id: Int, val title: String, val text: String, val buttonTitle: String, val url: String?, val trackCode: String?) : NewsEntry() {
    /** Where the block shows (its row in the list, and the list), for the statistics. */
    val trackData = TrackData()

    override val typeId: Int
        get() = 24

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(text)
        s.writeString(buttonTitle)
        s.writeString(url)
        s.writeString(trackCode)
    }

    class TrackData : Serializer.StreamParcelableAdapter {
        var listPosition: Int = 0
        var time: Int = 0
        var referer: String? = null

        /**
         * A fresh TrackData starts at position 0 and time 0 with no referer, and keeps those
         * values until a caller sets the fields.
         */
        constructor() : this(0, 0, null)

        constructor(listPosition: Int, time: Int, referer: String?) : super() {
            this.listPosition = listPosition
            this.time = time
            this.referer = referer
        }

        override fun serializeTo(s: Serializer) {
            s.writeInt(listPosition)
            s.writeInt(time)
            s.writeString(referer)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackData) return false
            return listPosition == other.listPosition && time == other.time && referer == other.referer
        }

        override fun hashCode(): Int {
            var result: Int = listPosition
            result = 31 * result + time
            result = 31 * result + (referer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TrackData(listPosition=$listPosition, time=$time, referer=$referer)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<TrackData> = object : Serializer.Creator<TrackData> {
                override fun newArray(size: Int): Array<TrackData?> {
                    return arrayOfNulls(size)
                }

                override fun createFromSerializer(s: Serializer): TrackData? {
                    // Kotlin evaluates arguments left to right, so the reads run in the order
                    // serializeTo wrote them: listPosition, time, referer.
                    return TrackData(s.readInt(), s.readInt(), s.readString())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun parse(json: JSONObject): PromoButton {
            val action = json.optJSONObject("action")
            // With no "action" object the button title is "" and the url is null. A missing
            // "title" or "text" yields "" from optString, while track_code has a null fallback, so
            // its absence stays null.
            return PromoButton(json.optInt("id"), json.optString("title"), json.optString("text"), action?.optString("title") ?: "",
                action?.optString("url"), json.optString("track_code", null))
        }
    }
}
