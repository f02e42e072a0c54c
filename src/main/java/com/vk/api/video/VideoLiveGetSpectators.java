/*
 * Requests the spectators of a live video identified by video and owner IDs, and builds
 * LiveSpectators from the response object. A missing response object throws JSONException.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.api.models.LiveSpectators;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveGetSpectators extends ApiRequest<LiveSpectators> {
    public VideoLiveGetSpectators(int videoId, int ownerId, int tail) {
        super("video.liveGetSpectators");
        param("video_id", videoId);
        param("owner_id", ownerId);
        // The tail argument is sent as count.
        param("count", tail);
    }

    public LiveSpectators parseSpectators(JSONObject json) throws JSONException {
        return new LiveSpectators(json.getJSONObject("response"));
    }

    @Override
    public LiveSpectators parse(JSONObject response) throws Exception {
        return parseSpectators(response);
    }
}
