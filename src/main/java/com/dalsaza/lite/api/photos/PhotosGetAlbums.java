/*
 * Fetches an owner's photo albums and returns them in response order as PhotoAlbum objects.
 */
package com.dalsaza.lite.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.PhotoAlbum;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** photos.getAlbums: an owner's photo albums. */
public class PhotosGetAlbums extends ApiRequest<ArrayList<PhotoAlbum>> {
    public PhotosGetAlbums(int ownerId) {
        super("photos.getAlbums");
        param("owner_id", ownerId);
    }

    @Override
    public ArrayList<PhotoAlbum> parse(JSONObject r) throws Exception {
        ArrayList<PhotoAlbum> result = new ArrayList<>();
        // "response" is required, but a missing "items" gives an empty list.
        JSONArray items = r.getJSONObject("response").optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new PhotoAlbum(items.getJSONObject(i)));
        }
        return result;
    }
}
