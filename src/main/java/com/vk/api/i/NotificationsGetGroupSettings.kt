/*
 * Requests a group's notification settings and turns each object in the response array into a
 * SettingsSection, keeping the array's order.
 */
package com.vk.api.i

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.api.models.settings.SettingsSection
import org.json.JSONObject

class NotificationsGetGroupSettings(groupId: Int) : ApiRequest<List<SettingsSection>>("notifications.getGroupSettings") {
    init {
        param("group_id", groupId)
    }

    private fun parseSettingsSections(r: JSONObject): List<SettingsSection> {
        // getJSONArray throws if response is absent or not an array; entries that are not objects
        // are skipped, so the list can be shorter than the array.
        return r.getJSONArray("response")?.let { json ->
            ArrayList<SettingsSection>(json.length()).also { sections ->
                (0 until json.length()).forEach { index ->
                    json.optJSONObject(index)?.let { sectionJson ->
                        sections.add(SettingsSection(sectionJson))
                    }
                }
            }
        } ?: emptyList()
    }

    override fun parse(r: JSONObject): List<SettingsSection> {
        return parseSettingsSections(r)
    }
}
