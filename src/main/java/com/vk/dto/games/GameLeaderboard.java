package com.vk.dto.games;

import com.dalsaza.lite.UserProfile;

import org.json.JSONObject;

/**
 * One place of a game's leaderboard: the user (from the answer's profiles), their points or level,
 * and whether it is the current user's own place.
 */
public class GameLeaderboard {
    public final int place;
    public final int userId;
    public final int points;
    public final UserProfile user;
    public final boolean highlighted;

    public GameLeaderboard(JSONObject json, int place, UserProfile user, int currentUserId) {
        this.place = place;
        this.userId = json.optInt("user_id");
        this.points = json.has("score") ? json.optInt("score") : json.optInt("level");
        this.user = user;
        this.highlighted = userId == currentUserId;
    }
}
