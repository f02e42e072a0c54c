/*
 * Builds a BlockLayout from JSON by its "type". Only LINKS yields a BlockLinks; every other type
 * gives null. A missing "type" makes getString throw.
 */
package com.vk.catalog.core.model

import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

object BlockParser {
    @JvmField
    val parser = object : JsonParser<BlockLayout>() {
        override fun parse(json: JSONObject): BlockLayout? {
            val type = Block.Type.parse(json.getString("type"))
            return when (type) {
                Block.Type.LINKS -> return BlockLinks(json)
                else -> null
            }
        }
    }
}
