package com.vk.catalog.core.api.dto

import com.vk.core.serialize.Serializer
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

/** A link's "meta" object, kept as the server gave it: nothing reads its fields yet. */
class Meta(val json: JSONObject) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Meta> {
            override fun createFromSerializer(s: Serializer) = Meta(JSONObject(s.readString()))
            override fun newArray(size: Int) = arrayOfNulls<Meta>(size)
        }

        @JvmField
        val parser = object : JsonParser<Meta>() {
            override fun parse(o: JSONObject) = Meta(o)
        }
    }
}
