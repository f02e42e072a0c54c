package com.vk.dto.polls;

import org.json.JSONObject;

/** A poll's background photo. Borrowed: the smallest version that com.vk.api needs. */
public class PhotoPoll {
    public static PhotoPoll parse(JSONObject json) {
        return new PhotoPoll();
    }
}
