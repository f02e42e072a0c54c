/*
 * Builds an AppsSection from JSON; a missing id, title, count or items throws, while entries in
 * items that are not objects are skipped.
 */
package com.vk.dto.apps

import com.dalsaza.lite.data.ApiApplication
import org.json.JSONObject

object AppsSectionFactory {
    fun fromJson(json: JSONObject) = AppsSection(
            id = json.getString("id"),
            apps = json.getJSONArray("items").run { ArrayList<ApiApplication>(length()).apply { (0..length() - 1).mapNotNull { optJSONObject(it)?.run(::ApiApplication)?.let(this::add) } } },
            title = json.getString("title"),
            count = json.getInt("count")
    )
}
