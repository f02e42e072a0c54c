package com.dalsaza.lite.api.models;

import org.json.JSONObject;

/** A community: id, name and photo url. */
public class Group {
    public int id;
    public String name;
    public String photo;

    public Group() {
    }

    public Group(JSONObject json) {
        this.id = json.optInt("id");
        this.name = json.optString("name");
    }
}
