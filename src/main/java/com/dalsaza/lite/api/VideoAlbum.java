/*
 * Reads an album's id, owner id, title and video count from the server's JSON; missing numbers
 * become 0 and a missing title becomes empty.
 */
package com.dalsaza.lite.api;

import org.json.JSONObject;

/** A user's or community's video album. */
public class VideoAlbum {
    public final int id;
    public final int ownerId;
    public String title;
    public final int count;

    public VideoAlbum(JSONObject o) {
        this.id = o.optInt("id");
        this.ownerId = o.optInt("owner_id");
        this.title = o.optString("title");
        this.count = o.optInt("count");
    }
}
