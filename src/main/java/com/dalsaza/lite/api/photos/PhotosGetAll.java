/*
 * Builds paged photo-list requests and turns the answer into a VKList of Photo. The public
 * constructor adds owner_id on top of the protected one. The protected one sets offset, count and
 * extended, and a subclass that names another method shares those and parse.
 */
package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;

import org.json.JSONArray;
import org.json.JSONObject;

/** photos.getAll: a page of an owner's photos, newest first. */
public class PhotosGetAll extends ApiRequest<VKList<Photo>> {
    public PhotosGetAll(int ownerId, int offset, int count) {
        this("photos.getAll", offset, count);
        param("owner_id", ownerId);
    }

    /**
     * A subclass passes its own method name here and adds its own id parameter.
     */
    protected PhotosGetAll(String method, int offset, int count) {
        super(method);
        param("offset", offset);
        param("count", count);
        param("extended", 1);
    }

    @Override
    public VKList<Photo> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<Photo> result = new VKList<>();
        // A missing count gives total 0 and missing items an empty list. total is the full count,
        // e.g. 250 with offset 200, while the page itself holds at most count items, here 50.
        result.total = response.optInt("count");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new Photo(items.getJSONObject(i)));
        }
        return result;
    }
}
