/*
 * Requests a game's leaderboard among friends and turns the answer into a parcelable
 * LeaderboardData. The request keeps the application it was built with, and parse hands that app's
 * JSON and the raw response text to LeaderboardData. Its constructor rebuilds the app, maps the
 * profiles by id and builds one GameLeaderboard per item in response order. Only the two JSON
 * strings and the leaderboard type go into a parcel, so unparcelling reruns the same constructor
 * and rebuilds the list and points, reading the current account again.
 */
package com.dalsaza.lite.api.apps;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.ApiApplication;
import com.vk.api.base.ApiRequest;
import com.vk.dto.games.GameLeaderboard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * apps.getLeaderboard of a game among the user's friends: by points (leaderboard type 1, "score") or
 * by levels (2, "level"), with the players' profiles.
 */
public class AppsGetGameLeaderboard extends ApiRequest<AppsGetGameLeaderboard.LeaderboardData> {
    private final ApiApplication app;

    public AppsGetGameLeaderboard(ApiApplication app) {
        super("apps.getLeaderboard");
        this.app = app;
        param("app_id", app.id);
        // Only type 2 asks for levels; any other value, including 0, asks for "score".
        param("type", app.leaderboardType == 2 ? "level" : "score");
        param("global", 0);
        param("extended", 1);
    }

    @Override
    public LeaderboardData parse(JSONObject r) throws JSONException {
        // The app and the response are passed as JSON text rather than parsed objects so that
        // LeaderboardData can write them to a parcel as plain strings.
        return new LeaderboardData(app.json, r.getJSONObject("response").toString());
    }

    /** The leaderboard of the game, and the current user's points in it (0 when they have none). */
    public static class LeaderboardData implements Parcelable {
        public static final Creator<LeaderboardData> CREATOR = new Creator<LeaderboardData>() {
            @Override
            public LeaderboardData createFromParcel(Parcel in) {
                try {
                    // Reads in the order that writeToParcel writes: app JSON, response JSON, then
                    // the type.
                    LeaderboardData data = new LeaderboardData(in.readString(), in.readString());
                    data.leaderboardType = in.readInt();
                    return data;
                } catch (JSONException e) {
                    // createFromParcel cannot throw a checked exception, so a JSONException from
                    // rebuilding becomes an unchecked one.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public LeaderboardData[] newArray(int size) {
                return new LeaderboardData[size];
            }
        };

        private final String appJson;
        private final String responseJson;
        public final ApiApplication app;
        public final ArrayList<GameLeaderboard> leaderboard = new ArrayList<>();
        public int points;
        public int leaderboardType;

        LeaderboardData(String appJson, String responseJson) throws JSONException {
            this.appJson = appJson;
            this.responseJson = responseJson;
            this.app = new ApiApplication(new JSONObject(appJson));
            JSONObject response = new JSONObject(responseJson);
            HashMap<Integer, UserProfile> profiles = new HashMap<>();
            JSONArray users = response.optJSONArray("profiles");
            for (int i = 0; users != null && i < users.length(); i++) {
                UserProfile user = new UserProfile(users.getJSONObject(i));
                profiles.put(user.uid, user);
            }
            // The current account's id goes to each GameLeaderboard; the place that comes back
            // highlighted supplies the points below.
            int me = VKAccountManager.getCurrent().getUid();
            JSONArray items = response.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Places are numbered from 1 in response order, so the first item is rank 1. An
                // item whose user_id has no profile gets a null profile.
                GameLeaderboard place = new GameLeaderboard(item, i + 1, profiles.get(item.optInt("user_id")), me);
                leaderboard.add(place);
                // If several places are highlighted, the last one's points win; if none is, points
                // stay 0.
                if (place.highlighted) {
                    points = place.points;
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appJson);
            dest.writeString(responseJson);
            dest.writeInt(leaderboardType);
        }
    }
}
