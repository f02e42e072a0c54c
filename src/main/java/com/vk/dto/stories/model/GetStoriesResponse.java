/*
 * Builds one StoriesContainer per author from a stories answer. The profiles and groups are
 * indexed by signed owner id into a single name map before the items are read, since each
 * container takes its author's name from that map.
 */
package com.vk.dto.stories.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list of stories: items of {owner_id, stories}, with the authors' names from the extended
 * profiles (owner_id above 0) and groups (below 0).
 */
public class GetStoriesResponse {
    public final ArrayList<StoriesContainer> containers = new ArrayList<>();

    public GetStoriesResponse(JSONObject json) {
        Map<Integer, String> names = new HashMap<>();
        JSONArray profiles = json.optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject profile = profiles.optJSONObject(i);
            // Trimmed, so a missing last name leaves no trailing space.
            names.put(profile.optInt("id"), (profile.optString("first_name") + " " + profile.optString("last_name")).trim());
        }
        JSONArray groups = json.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            // Negated to match owner ids, so group 42 is stored under -42.
            names.put(-group.optInt("id"), group.optString("name"));
        }
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONArray array = item.optJSONArray("stories");
            ArrayList<StoryEntry> stories = new ArrayList<>();
            for (int j = 0; array != null && j < array.length(); j++) {
                stories.add(new StoryEntry(array.optJSONObject(j)));
            }
            // An item with no stories gives no container, and an owner absent from both lists gets
            // a null name.
            if (!stories.isEmpty()) {
                int ownerId = item.optInt("owner_id");
                containers.add(new StoriesContainer(ownerId, names.get(ownerId), stories));
            }
        }
    }
}
