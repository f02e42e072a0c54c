package com.vk.dto.games;

import org.json.JSONObject;

/** A genre of the games catalogue. */
public class GameGenre {
    public final int id;
    public final String title;

    public GameGenre(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title");
    }
}
