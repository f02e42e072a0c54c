package com.vk.api.docs

import com.dalsaza.lite.api.Document
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * docs.search: documents whose titles match the query, {"response": {"count", "items": [document]}}; with
 * searchOwn the user's own matches come first on the first page and are given apart.
 */
class DocsSearch(val query: String, private val ownerId: Int, searchOwn: Boolean, offset: Int, count: Int) :
    ApiRequest<DocsSearch.Response>("docs.search") {

    class Response(val query: String, val ownItems: List<Document>, val items: List<Document>, val total: Int, val hasMore: Boolean)

    private val offset = offset

    init {
        param("q", query)
        param("search_own", if (searchOwn) 1 else 0)
        param("offset", offset)
        param("count", count)
    }

    override fun parse(r: JSONObject): Response {
        val response = r.getJSONObject("response")
        val array = response.getJSONArray("items")
        val own = ArrayList<Document>()
        val others = ArrayList<Document>()
        for (i in 0 until array.length()) {
            val document = Document(array.getJSONObject(i))
            if (document.ownerId == ownerId) own.add(document) else others.add(document)
        }
        val total = response.optInt("count", array.length())
        return Response(query, own, others, total, offset + array.length() < total)
    }
}
