package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.data.VKList
import com.vk.dto.music.Section
import org.json.JSONObject

/**
 * audio.getCatalog: a page of the music catalog's sections for a screen (ref), or the sections that
 * answer a search (q). Answer: {"response": {"count", "items": [section, ...]}}.
 */
class AudioGetCatalog private constructor(builder: Builder) : ApiRequest<VKList<Section>>("audio.getCatalog") {
    init {
        param("ref", builder.ref)
        param("q", builder.query)
        param("offset", builder.offset)
        param("count", builder.count)
    }

    override fun parse(r: JSONObject) = AudioGet.parseList(r) { Section.PARSER.parse(it) }

    class Builder(internal val ref: String) {
        internal var query: String? = null
        internal var offset = 0
        internal var count = 10

        fun setQuery(query: String?) = apply { this.query = query }
        fun setOffset(offset: Int) = apply { this.offset = offset }
        fun build() = AudioGetCatalog(this)
    }
}
