package com.vk.dto.common;

import org.json.JSONObject;

/** A community's album of goods (market.getAlbums): its title and how many goods it holds. */
public class GoodAlbum {
    public final int id;
    public final String title;
    public final int count;

    public GoodAlbum(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title");
        count = o.optInt("count");
    }
}
