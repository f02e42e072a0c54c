package com.vk.dto.games;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.ApiApplication;

import org.json.JSONObject;

/** A friend's invitation to a game: who sent it, the game, its text and date. */
public class GameRequest {
    public final int id;
    public final UserProfile from;
    public final ApiApplication app;
    public final String text;
    public final int date;

    public GameRequest(JSONObject o, SparseArray<UserProfile> profiles, SparseArray<ApiApplication> apps) {
        id = o.optInt("id");
        from = profiles.get(o.optInt("from_id"));
        app = apps.get(o.optInt("app_id"));
        text = o.optString("text");
        date = o.optInt("date");
    }
}
