/*
 * Turns the profiles and groups arrays of a catalog answer into SparseArrays keyed by each
 * object's "id".
 */
package com.vk.catalog.core.api

import android.util.SparseArray
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import org.json.JSONArray

/** Reads the owners that a catalog answer lists beside its blocks, by id. */
object CatalogApiUtil {
    /**
     * A null array gives an empty result. Entries that aren't objects are skipped, a missing id
     * becomes key 0, and a repeated id keeps the later entry.
     */
    fun parseProfiles(array: JSONArray?): SparseArray<UserProfile> {
        val profiles = SparseArray<UserProfile>()
        for (i in 0 until (array?.length() ?: 0)) {
            array!!.optJSONObject(i)?.let { profiles.put(it.optInt("id"), UserProfile(it)) }
        }
        return profiles
    }

    fun parseGroups(array: JSONArray?): SparseArray<Group> {
        val groups = SparseArray<Group>()
        for (i in 0 until (array?.length() ?: 0)) {
            // Group's photo is overwritten with "photo_100", or null when that field is absent.
            array!!.optJSONObject(i)?.let { groups.put(it.optInt("id"), Group(it).apply { photo = it.optString("photo_100", null) }) }
        }
        return groups
    }
}
