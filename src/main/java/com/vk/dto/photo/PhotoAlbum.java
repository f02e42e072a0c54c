package com.vk.dto.photo;

import org.json.JSONObject;

/** A photo album: its id and title. */
public class PhotoAlbum {
    public int id;
    public String title;

    public PhotoAlbum(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title");
    }
}
