package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockParser
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.utils.L
import org.json.JSONObject

object BlockVideoParser {
    @JvmField
    val PARSER: JsonParser<Block> = object : JsonParser<Block>() {
        override fun parse(json: JSONObject) = parseBlock(json)
    }

    /**
     * A block without an action is one of videos (a section's) or, through BlockParser, of links.
     * A missing type or id throws. Any action type other than FOLLOW returns null, so callers
     * must allow a null block.
     */
    private fun parseBlock(json: JSONObject): Block? {
        if (!json.has("action")) {
            return if (Block.Type.parse(json.getString("type")) == Block.Type.VIDEO_VIDEOS) BlockVideos(json) else BlockParser.parser.parse(json)
        }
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
