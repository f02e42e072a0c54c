package com.dalsaza.lite;

import org.json.JSONObject;

/** A user: id, full name and photo url. */
public class UserProfile {
    public int uid;
    public String fullName;
    public String photo;
    /** The short name of the user's address, or null. */
    public String domain;
    public boolean isFriend;
    public boolean online;
    public boolean female;

    /** A user as the server describes them: the photo is the largest of the sizes the request asked for. */
    public UserProfile(JSONObject json) {
        this.uid = json.optInt("id");
        this.fullName = (json.optString("first_name") + " " + json.optString("last_name")).trim();
        this.isFriend = json.optInt("is_friend") == 1;
        this.online = json.optInt("online") == 1;
        this.domain = json.optString("domain", null);
        this.female = json.optInt("sex") == 1;
        for (String field : new String[]{"photo_200", "photo_100", "photo_50"}) {
            if (json.has(field)) {
                this.photo = json.optString(field);
                break;
            }
        }
    }
}
