/*
 * Sends video.getStreamOptions with no parameters and copies bitrate, width, height, rotation and
 * disabled from the response object into a VideoStreamOptions.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.b.VideoStreamOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetStreamOptions extends ApiRequest<VideoStreamOptions> {
    public VideoGetStreamOptions() {
        super("video.getStreamOptions");
    }

    public VideoStreamOptions parseStreamOptions(JSONObject json) throws JSONException, NullPointerException {
        VideoStreamOptions o = new VideoStreamOptions();
        JSONObject response = json.getJSONObject("response");
        // optInt yields 0 for a missing or non-numeric key, so absent options read as zero. Only a
        // missing response object throws.
        o.setBitrate(response.optInt("bitrate"));
        o.setWidth(response.optInt("width"));
        o.setHeight(response.optInt("height"));
        o.setRotation(response.optInt("rotation"));
        o.setDisabled(response.optInt("disabled"));
        return o;
    }

    @Override
    public VideoStreamOptions parse(JSONObject response) throws Exception {
        return parseStreamOptions(response);
    }
}
