/*
 * Builds a users.get request from user IDs, requested fields and a name case that defaults to nom,
 * and parses the response array into UserProfile objects in response order.
 */
package com.vk.api.users;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersGet extends ApiRequest<List<UserProfile>> {
    public UsersGet(int[] uids, String[] fields) {
        this(uids, fields, "nom");
    }

    public UsersGet(int[] uids, String[] fields, String nameCase) {
        super("users.get");
        StringBuilder sUids = new StringBuilder();
        for (int uid : uids) {
            // The first ID is appended bare and later ones with a leading comma, so {1, 22, 333}
            // becomes 1,22,333, and an empty array sends an empty user_ids string.
            sUids.append(sUids.length() == 0 ? Integer.valueOf(uid) : new StringBuilder().append(",").append(uid).toString());
        }
        param("user_ids", sUids.toString());
        param("fields", TextUtils.join(",", fields));
        param("name_case", nameCase);
    }

    public ArrayList<UserProfile> parseUsers(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when response is absent or not an array, so an error
        // reply fails here.
        JSONArray array = json.getJSONArray("response");
        ArrayList<UserProfile> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(new UserProfile(array.getJSONObject(i)));
        }
        return users;
    }

    @Override
    public List<UserProfile> parse(JSONObject response) throws Exception {
        return parseUsers(response);
    }
}
