/*
 * Requests the masks catalog in extended mode and turns the response into a list of catalog items.
 * Profiles and groups in the response are first indexed by id in sparse arrays. Each item is then
 * parsed with both lookups, and afterwards the lookups are emptied.
 */
package com.vk.api.l

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.masks.MasksCatalogItem
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

class MasksGetCatalog : ApiRequest<ArrayList<MasksCatalogItem>>("masks.getCatalog") {

    init {
        // Extended mode makes the response carry the profiles and groups arrays that items are
        // resolved against.
        param("extended", 1)
    }

    override fun parse(json: JSONObject): ArrayList<MasksCatalogItem> {
        val response = json.getJSONObject("response")

        val profiles = response.optJSONArray("profiles")?.let {
            SparseArray<UserProfile>().apply {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i) ?: continue
                    val profile = UserProfile(item)
                    put(profile.uid, profile)
                }
            }
        }

        val groups = response.optJSONArray("groups")?.let {
            SparseArray<Group>().apply {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i) ?: continue
                    val group = Group(item)
                    put(group.id, group)
                }
            }
        }

        // If items is absent, result stays null and the final non-null assertion throws a
        // NullPointerException.
        val result = response.optJSONArray("items")?.let {
            ArrayList<MasksCatalogItem>(it.length()).apply {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i) ?: continue
                    add(MasksCatalogItem.parse(item, profiles, groups))
                }
            }
        }

        profiles?.clear()
        groups?.clear()

        return result!!
    }

}
