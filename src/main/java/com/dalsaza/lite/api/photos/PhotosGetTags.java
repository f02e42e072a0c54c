/*
 * Asks for the tags of one photo and collects each item of the answer as a PhotoTag in a Response,
 * in the server's order.
 */
package com.dalsaza.lite.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.PhotoTag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** photos.getTags: the tags on a photo. */
public class PhotosGetTags extends ApiRequest<PhotosGetTags.Response> {
    public PhotosGetTags(int ownerId, int photoId) {
        super("photos.getTags");
        param("owner_id", ownerId);
        param("photo_id", photoId);
    }

    @Override
    public Response parse(JSONObject r) throws Exception {
        Response result = new Response();
        // Here the answer is a bare array, not a count with items, so a missing array throws
        // instead of giving an empty list.
        JSONArray items = r.getJSONArray("response");
        for (int i = 0; i < items.length(); i++) {
            result.data.add(new PhotoTag(items.getJSONObject(i)));
        }
        return result;
    }

    public static class Response {
        /**
         * Filled by parse only; an empty array leaves it empty.
         */
        public final ArrayList<PhotoTag> data = new ArrayList<>();
    }
}
