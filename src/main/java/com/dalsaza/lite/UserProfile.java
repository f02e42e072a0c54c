package com.dalsaza.lite;

import org.json.JSONObject;

/** A user: id, full name and photo url. */
public class UserProfile {
    public int uid;
    public String fullName;
    public String photo;

    /** A user as the server describes them. */
    public UserProfile(JSONObject json) {
        this.uid = json.optInt("id");
    }
}
