package com.vk.dto.stories.model;

import org.json.JSONObject;

/** A list of stories. Borrowed: the smallest version that com.vk.api needs. */
public class GetStoriesResponse {
    public GetStoriesResponse(JSONObject json) {
    }
}
