package com.vk.dto.photo;

import org.json.JSONObject;

/** A photo album: its id, owner and title. */
public class PhotoAlbum {
    public int id;
    public int ownerId;
    public String title;

    public PhotoAlbum(JSONObject o) {
        id = o.optInt("id");
        ownerId = o.optInt("owner_id");
        title = o.optString("title");
    }
}
