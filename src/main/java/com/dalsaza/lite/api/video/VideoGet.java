/*
 * Builds paged video-list requests through static factories, each adding its own filter to the
 * shared owner and paging parameters. parse turns the answer into a VKList of VideoFile.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;

import org.json.JSONArray;
import org.json.JSONObject;

/** video.get: a page of an owner's videos, of one album or those the owner uploaded. */
public class VideoGet extends ApiRequest<VKList<VideoFile>> {
    /**
     * Private, so every request comes from one of the factories below, which add the album, filter
     * or video id.
     */
    private VideoGet(int ownerId, int offset, int count) {
        super("video.get");
        param("owner_id", ownerId);
        param("offset", offset);
        param("count", count);
    }

    public static VideoGet forAlbum(int ownerId, int albumId, int offset, int count) {
        VideoGet request = new VideoGet(ownerId, offset, count);
        request.param("album_id", albumId);
        return request;
    }

    public static VideoGet forUploaded(int ownerId, int offset, int count) {
        VideoGet request = new VideoGet(ownerId, offset, count);
        request.param("filters", "uploaded");
        return request;
    }

    /** One video, by its owner and id. */
    public static VideoGet forVideo(int ownerId, int videoId) {
        VideoGet request = new VideoGet(ownerId, 0, 1);
        // The id goes as owner and video joined by an underscore, e.g. owner -5 and video 42 give
        // "-5_42". Offset 0 and count 1 match the single video.
        request.param("videos", ownerId + "_" + videoId);
        return request;
    }

    @Override
    public VKList<VideoFile> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<VideoFile> result = new VKList<>();
        // total is the server's count, 0 if missing. A missing items array leaves the list empty
        // rather than failing.
        result.total = response.optInt("count");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new VideoFile(items.getJSONObject(i)));
        }
        return result;
    }
}
