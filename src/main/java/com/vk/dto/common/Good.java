/*
 * Builds a market good from its JSON object and falls back to defaults where a key is absent.
 * Nested objects supply the price text, the category name and the likes count. Photos come from
 * the photos array or, when that gives none, from a single thumbnail. Only isFaved is reassigned
 * after construction, through setFaved.
 */
package com.vk.dto.common;

import com.vk.dto.fave.Favable;
import com.vk.dto.photo.Photo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A community's good as market.get and market.getById give it. */
public class Good implements Favable {
    public final int id;
    public final int ownerId;
    public final String title;
    public final String description;
    public final String price;
    public final String category;
    public final int likes;
    public final boolean canComment;
    public boolean isFaved;
    public final ArrayList<Photo> photos = new ArrayList<>();

    public Good(JSONObject o) {
        id = o.optInt("id");
        ownerId = o.optInt("owner_id");
        title = o.optString("title");
        description = o.optString("description");
        JSONObject priceObject = o.optJSONObject("price");
        // A missing price object gives an empty string rather than null; the category below works
        // the same way.
        price = priceObject != null ? priceObject.optString("text") : "";
        JSONObject categoryObject = o.optJSONObject("category");
        category = categoryObject != null ? categoryObject.optString("name") : "";
        JSONObject likesObject = o.optJSONObject("likes");
        likes = likesObject != null ? likesObject.optInt("count") : 0;
        // An absent can_comment counts as 1, so commenting is allowed unless the server sends
        // another value, such as 0.
        canComment = o.optInt("can_comment", 1) == 1;
        isFaved = o.optBoolean("is_favorite");
        JSONArray photoArray = o.optJSONArray("photos");
        // A null array skips the loop entirely; an entry that is not an object reaches Photo as
        // null.
        for (int i = 0; photoArray != null && i < photoArray.length(); i++) {
            photos.add(new Photo(photoArray.optJSONObject(i)));
        }
        // The thumbnail is used only when no photos were parsed; it becomes a Photo with just its
        // url set.
        if (photos.isEmpty() && o.has("thumb_photo")) {
            Photo thumb = new Photo();
            thumb.url = o.optString("thumb_photo");
            photos.add(thumb);
        }
    }

    public void setFaved(boolean faved) {
        isFaved = faved;
    }
}
