/*
 * Holds a narrative cover's title and view count, built either from a JSON object through fromJson
 * or from a Serializer stream through CREATOR, and written back with serializeTo. The stream
 * format is title then views, so serializeTo and the Serializer constructor must keep the same
 * order. Equality and hashing use both fields.
 */
package com.vk.dto.narratives

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class NarrativeCover(
    val title: String,
    val views: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads title then views, the order serializeTo writes them. The !! throws if the stream
     * holds a null string.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readInt())

    /**
     * Writes the fields in the order the Serializer constructor reads them; swapping them would
     * misread the stream.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeInt(views)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NarrativeCover) return false

        if (title != other.title) return false
        if (views != other.views) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + views
        return result
    }

    override fun toString(): String {
        return "NarrativeCover(title=$title, views=$views)"
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<NarrativeCover> =
            object : Serializer.ParcelableCreator<NarrativeCover>() {

                override fun createFromSerializer(serializer: Serializer): NarrativeCover {
                    return NarrativeCover(
                        serializer
                    )
                }

                override fun newArray(size: Int): Array<NarrativeCover?> {
                    return arrayOfNulls(size)
                }

            }

        @JvmStatic
        fun fromJson(json: JSONObject): NarrativeCover {
            val title = json.getString("title")
            val views = json.getInt("views")
            return NarrativeCover(
                title,
                views
            )
        }
    }
}
