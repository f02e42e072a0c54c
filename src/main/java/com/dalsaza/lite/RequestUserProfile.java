package com.dalsaza.lite;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A user in the friend requests list: an incoming request, or a suggestion to add. accepted is null
 * until the user answers it (true: added or followed, false: declined or hidden).
 */
public class RequestUserProfile extends UserProfile {
    public boolean isSuggestion;
    public String trackCode;
    public Boolean accepted;
    public int mutualCount;
    public ArrayList<UserProfile> mutualFriends;

    public RequestUserProfile(JSONObject json, boolean isSuggestion) {
        super(json);
        this.isSuggestion = isSuggestion;
        this.trackCode = json.optString("track_code", null);
        JSONObject mutual = json.optJSONObject("mutual");
        this.mutualCount = mutual != null ? mutual.optInt("count") : 0;
    }
}
