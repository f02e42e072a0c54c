package com.dalsaza.lite;

import org.json.JSONObject;

/** A user as the server describes them. Borrowed: the smallest version that com.vk.api needs. */
public class UserProfile {
    public int uid;

    public UserProfile(JSONObject json) {
        this.uid = json.optInt("id");
    }
}
