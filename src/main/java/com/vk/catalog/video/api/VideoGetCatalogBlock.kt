/*
 * Requests one video catalog block by id and turns the response into a flat list: the requested
 * block first, then its child blocks, each with its owners' profiles and groups attached. Paging
 * comes from next_from and total_count.
 */
package com.vk.catalog.video.api

import com.vk.api.base.ApiRequest
import com.vk.catalog.core.api.BlockGetResponse
import com.vk.catalog.core.api.CatalogApiUtil
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockHeader
import com.vk.catalog.video.model.BlockVideoParser
import com.vk.catalog.video.model.BlockVideos
import com.vk.core.extensions.toInt
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

class VideoGetCatalogBlock(blockId: String,
                           fromSearch: String? = null,
                           extended: Boolean = true)
    : ApiRequest<BlockGetResponse<Block>>("video.getCatalogBlock") {

    init {
        param("block_id", blockId)
        param("extended", extended.toInt())
        param("fields", "photo_50,photo_100,members_count,followers_count,career,city,country,education,friend_status,activity,verified,trending")

        // Without fromSearch no start_from parameter is sent at all.
        if (fromSearch != null) {
            param("start_from", fromSearch)
        }
    }

    override fun parse(json: JSONObject): BlockGetResponse<Block> {
        val blocks = ArrayList<Block>()

        val response = json.optJSONObject("response")
        // Profiles and groups are parsed once and shared by both attachOwners calls below.
        val profiles = CatalogApiUtil.parseProfiles(response.optJSONArray("profiles"))
        val groups = CatalogApiUtil.parseGroups(response.optJSONArray("groups"))

        JsonParser.parseObject(response, "block", BlockVideoParser.PARSER)?.let { block ->
            blocks.addAll(
                    VideoCatalogApiUtil.attachOwners(Collections.singletonList(block), profiles, groups)
            )
        }

        // The blocks under the requested one, a row each: a section of videos as its title, which opens it.
        JsonParser.parseArray(response, "blocks", BlockVideoParser.PARSER)?.let { list ->
            blocks.addAll(VideoCatalogApiUtil.attachOwners(list.map { if (it is BlockVideos) BlockHeader(it) else it }, profiles, groups))
        }

        // Paging values come from the nested block object when present, otherwise from the
        // response itself; a missing next_from gives null and a missing total_count gives 0.
        with(response.optJSONObject("block") ?: response) {
            return BlockGetResponse(blocks, optString("next_from", null), optInt("total_count"))
        }
    }
}
