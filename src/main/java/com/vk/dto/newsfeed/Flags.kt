/*
 * Keeps a set of bit flags in one Int, which is changed through setFlag and toggleFlag and read
 * through hasFlag. FlagsParser.parse builds the bits from a post JSON object. It starts from a
 * caller value shifted left by 24 bits, then sets or clears single bits from optional keys. The
 * Int is the whole serialized form, so CREATOR reads back exactly what serializeTo writes.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class Flags(var value: Int = 0) : Serializer.StreamParcelableAdapter() {

    /**
     * ORs the flag in or masks it out; for value 5, setFlag(4, false) gives 5 and not 4, which is
     * 1.
     */
    fun setFlag(flag: Int, toggle: Boolean) {
        value = if (toggle) {
            value or flag
        } else {
            value and flag.inv()
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(value)
    }

    fun hasFlag(flag: Int): Boolean {
        // True when any bit of flag is set in value, so a multi-bit flag passes on a partial
        // match.
        return (value and flag) > 0
    }

    fun toggleFlag(flag: Int) {
        setFlag(flag, !hasFlag(flag))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Flags) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value
    }

    override fun toString(): String {
        return "Flags(value=$value)"
    }

    companion object FlagsParser {

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Flags> = object : Serializer.ParcelableCreator<Flags>() {

            override fun createFromSerializer(serializer: Serializer): Flags {
                return Flags(serializer.readInt())
            }

            override fun newArray(size: Int): Array<Flags?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject, value: Int): Flags {
            // Later calls overwrite earlier bits. Each setFlag(bit, condition) clears the bit when
            // the condition is false, while the guarded setFlag(bit, true) calls only ever set it.
            val flags = Flags(value shl 24)
            json.optJSONObject("comments")?.let {
                // can_post defaults to 1, so a comments object without that key still sets bit 2.
                flags.setFlag(2, it.optInt("can_post", 1) == 1)
                flags.setFlag(131072, it.optBoolean("groups_can_post", false))
                flags.setFlag(16777216, it.optInt("can_open", 0) == 1)
                flags.setFlag(33554432, it.optInt("can_close", 0) == 1)
            }
            json.optJSONObject("likes")?.let {
                flags.setFlag(1, it.optInt("can_publish") == 1)
                flags.setFlag(8, it.optInt("user_likes") == 1)
            }
            // Bit 1 falls back to reposts.user_reposted only when likes.can_publish did not set
            // it.
            if (!flags.hasFlag(1))
                json.optJSONObject("reposts")?.also { flags.setFlag(1, it.optInt("user_reposted") == 1) }
            flags.setFlag(128, json.optInt("can_edit") == 1)
            json.optJSONObject("push_subscription")?.let {
                flags.setFlag(262144, true)
                flags.setFlag(524288, it.optBoolean("is_subscribed"))
            }
            flags.setFlag(1048576, json.optInt("anonymous") == 1)
            flags.setFlag(64, json.optInt("can_delete") == 1)
            flags.setFlag(512, json.optInt("friends_only") == 1)
            flags.setFlag(65536, json.optInt("can_pin") == 1)
            flags.setFlag(1024, json.optInt("is_pinned") == 1)
            if (!flags.hasFlag(1024)) flags.setFlag(1024, json.optInt("fixed") == 1)
            flags.setFlag(32768, json.optInt("final_post") == 1)
            // Bits 8192 and 16384 are only touched for postponed posts; otherwise they stay unset,
            // because the shift sets no bits below 2^24.
            if ("postpone" == json.optString("post_type")) {
                flags.setFlag(2048, true)
                flags.setFlag(8192, json.optInt("twitter_export") == 1)
                flags.setFlag(16384, json.optInt("facebook_export") == 1)
            }
            flags.setFlag(4096, "suggest" == json.optString("post_type"))
            flags.setFlag(2097152, json.has("copy_comment_id"))
            val post_source = json.optJSONObject("post_source")
            // Bit 16 is set either here for a profile_photo source or below when photos or
            // photo_tags is present.
            if (post_source != null && (post_source.optString("data") == "profile_photo")) {
                flags.setFlag(16, true)
                flags.setFlag(256, true)
            }
            if (json.has("photos")
                ||
                json.has("photo_tags")
            ) flags.setFlag(16, true)
            if (json.has("suggest_subscribe")) flags.setFlag(4194304, true)
            if (json.optBoolean("trending")) flags.setFlag(8388608, true)
            if (json.optBoolean("is_favorite")) flags.setFlag(67108864, true)
            return flags
        }
    }
}
