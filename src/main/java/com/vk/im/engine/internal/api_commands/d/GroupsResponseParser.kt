/*
 * Parses groups.getById's "response" array into groups keyed by id, with the current time as their
 * sync time.
 */
package com.vk.im.engine.internal.api_commands.d

import android.util.SparseArray
import com.vk.api.sdk.VKApiResponseParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.models.groups.Group
import org.json.JSONObject

/** groups.getById's answer: the groups by id. */
internal class GroupsResponseParser : VKApiResponseParser<SparseArray<Group>> {
    /**
     * getJSONArray throws when "response" is missing or is not an array.
     */
    override fun parse(response: String): SparseArray<Group> =
        ProfilesParser.parseGroups(JSONObject(response).getJSONArray("response"), System.currentTimeMillis())
}
