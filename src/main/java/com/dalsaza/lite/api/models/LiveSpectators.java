package com.dalsaza.lite.api.models;

import com.dalsaza.lite.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The spectators of a live video: how many watch ("count") and the first of them ("items", users). */
public class LiveSpectators {
    public final int count;
    public final List<UserProfile> users = new ArrayList<>();

    public LiveSpectators(JSONObject json) {
        count = json.optInt("count");
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            users.add(new UserProfile(items.optJSONObject(i)));
        }
    }
}
