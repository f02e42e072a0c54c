package com.vk.catalog.video.api

import com.vk.api.base.ApiRequest
import com.vk.catalog.core.api.BlockGetResponse
import com.vk.catalog.core.model.Block
import com.vk.catalog.video.model.BlockVideos
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/**
 * video.search: a page of the videos that match [query] (`q`, from [offset], [count] of them, with the search's
 * [parameters]) as one block of videos; the next page starts after the last video while any are left.
 */
class VideoSearch(query: String, private val offset: Int, count: Int, parameters: Map<String, String>) :
    ApiRequest<BlockGetResponse<Block>>("video.search") {

    init {
        param("q", query)
        param("offset", offset)
        param("count", count)
        parameters.forEach { (name, value) -> param(name, value) }
    }

    override fun parse(r: JSONObject): BlockGetResponse<Block> {
        val response = r.getJSONObject("response")
        val items = response.optJSONArray("items")
        val videos = (0 until (items?.length() ?: 0)).mapTo(ArrayList()) { VideoFile(items!!.getJSONObject(it)) }
        val total = response.optInt("count")
        val next = (offset + videos.size).takeIf { videos.isNotEmpty() && it < total }?.toString()
        return BlockGetResponse(listOf(BlockVideos(videos, next, total)), next, total)
    }
}
