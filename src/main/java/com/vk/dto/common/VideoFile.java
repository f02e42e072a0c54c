package com.vk.dto.common;

import org.json.JSONObject;

/** A video. Borrowed: the smallest version that com.vk.api needs. */
public class VideoFile {
    public int ownerId;
    public String ownerName;
    public String ownerPhoto;

    public VideoFile(JSONObject json) {
        this.ownerId = json.optInt("owner_id");
    }
}
