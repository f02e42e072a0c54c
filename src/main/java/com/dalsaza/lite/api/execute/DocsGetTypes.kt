/*
 * Requests the owner's documents grouped by type and returns the full list plus one titled list
 * per type. The private list helper builds each VkPaginationList from an object's "items" and
 * "count".
 */
package com.dalsaza.lite.api.execute

import com.dalsaza.lite.api.Document
import com.vk.api.base.ApiRequest
import com.vk.core.common.VkPaginationList
import org.json.JSONObject

/**
 * execute.getDocTypes: the owner's documents and, for each type that they have, its title and documents:
 * {"response": {"all": {"count", "items"}, "types": [{"id", "name", "count", "items"}]}}.
 */
class DocsGetTypes(ownerId: Int) : ApiRequest<DocsGetTypes.Response>("execute.getDocTypes") {

    class Type(val id: Int, val name: String, val documents: VkPaginationList<Document>)

    class Response(val allDocuments: VkPaginationList<Document>, val types: List<Type>)

    init {
        param("owner_id", ownerId)
    }

    override fun parse(r: JSONObject): Response {
        val response = r.getJSONObject("response")
        val types = ArrayList<Type>()
        val array = response.optJSONArray("types")
        // A missing "types" array gives no types rather than an error.
        for (i in 0 until (array?.length() ?: 0)) {
            val type = array!!.getJSONObject(i)
            types.add(Type(type.optInt("id"), type.optString("name"), list(type)))
        }
        // "all" is required: getJSONObject throws if the response lacks it.
        return Response(list(response.getJSONObject("all")), types)
    }

    private fun list(json: JSONObject): VkPaginationList<Document> {
        val items = ArrayList<Document>()
        val array = json.optJSONArray("items")
        for (i in 0 until (array?.length() ?: 0)) items.add(Document(array!!.getJSONObject(i)))
        // Without "count", the total is the number of items on hand, so the list reports nothing
        // more to load.
        val total = json.optInt("count", items.size)
        // The flag is true when fewer items came than the total: 20 items of 57 give true, while
        // 57 of 57 give false.
        return VkPaginationList(items, total, items.size < total)
    }
}
