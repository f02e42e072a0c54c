package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.utils.L
import org.json.JSONObject

object BlockVideoParser {
    @JvmField
    val PARSER: JsonParser<Block> = object : JsonParser<Block>() {
        override fun parse(json: JSONObject) = parseBlock(json)
    }

    /**
     * A missing action, type or id throws. Any type other than FOLLOW returns null, so callers
     * must allow a null block.
     */
    private fun parseBlock(json: JSONObject): Block? {
        val actionObject = json.getJSONObject("action")
        val type = actionObject.getString("type")
        val blockId = json.getString("id")

        return when (Type.fromString(type)) {
            Type.FOLLOW -> BlockActionFollow(blockId, json.getInt("owner_id"))
            else -> {
                L.d("BlockVideoParser", "There's no role to parse video action block for catalog by type=$type")
                null
            }
        }
    }
}
