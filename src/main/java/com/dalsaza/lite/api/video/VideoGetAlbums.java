/*
 * Builds a paged request for an owner's video albums and turns the answer into a VKList of
 * VideoAlbum, each built from one item object.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.api.VideoAlbum;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/** video.getAlbums: a page of an owner's video albums. */
public class VideoGetAlbums extends ApiRequest<VKList<VideoAlbum>> {
    public VideoGetAlbums(int ownerId, int offset, int count) {
        super("video.getAlbums");
        param("owner_id", ownerId);
        param("offset", offset);
        param("count", count);
    }

    @Override
    public VKList<VideoAlbum> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<VideoAlbum> result = new VKList<>();
        // total keeps the full count, e.g. 30 albums with count 10 gives 10 items and total 30.
        // Without count it is 0, and without items the list is empty.
        result.total = response.optInt("count");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new VideoAlbum(items.getJSONObject(i)));
        }
        return result;
    }
}
