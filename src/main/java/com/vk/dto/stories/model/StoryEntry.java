package com.vk.dto.stories.model;

import com.vk.dto.common.VideoFile;

import org.json.JSONArray;
import org.json.JSONObject;

/** A story: its id, owner, type ("photo", "video" or "live"), the url of its largest photo, its views and its video. */
public class StoryEntry {
    public final int id;
    public final int ownerId;
    public final String type;
    public final String photoUrl;
    public final int views;
    /** The story's video ("video"; a live story's broadcast), or null. */
    public final VideoFile video;

    public StoryEntry(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        type = json.optString("type", "photo");
        JSONObject photo = json.optJSONObject("photo");
        JSONArray sizes = photo != null ? photo.optJSONArray("sizes") : null;
        JSONObject largest = sizes != null && sizes.length() > 0 ? sizes.optJSONObject(sizes.length() - 1) : null;
        photoUrl = largest != null ? largest.optString("url") : null;
        views = json.optInt("views");
        video = json.has("video") ? new VideoFile(json.optJSONObject("video")) : null;
    }

    public boolean isLive() {
        return "live".equals(type);
    }

    /** The story as a message attachment. */
    public String getAttachment() {
        return "story" + ownerId + "_" + id;
    }
}
