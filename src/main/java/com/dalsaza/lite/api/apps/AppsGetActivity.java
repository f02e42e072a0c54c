package com.dalsaza.lite.api.apps;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.games.GameFeedEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** apps.getActivity: a page of the friends' games activity ("items", with the "profiles" and "apps" they name). */
public class AppsGetActivity extends ApiRequest<VKList<GameFeedEntry>> {
    public AppsGetActivity(int offset, int count) {
        super("apps.getActivity");
        param("offset", offset);
        param("count", count);
    }

    /** The entries that name a known user and a known game (or a sticker award); the others are dropped. */
    static List<GameFeedEntry> parseEntries(JSONArray items, SparseArray<UserProfile> profiles, SparseArray<ApiApplication> apps) {
        List<GameFeedEntry> entries = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            GameFeedEntry entry = new GameFeedEntry(items.optJSONObject(i), profiles, apps);
            if (entry.isValid()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public VKList<GameFeedEntry> parse(JSONObject r) throws Exception {
        JSONObject o = r.getJSONObject("response");
        VKList<GameFeedEntry> entries = new VKList<>();
        entries.addAll(parseEntries(o.optJSONArray("items"), AppsGetGamesPage.parseProfiles(o), AppsGetGamesPage.parseAppsById(o)));
        entries.total = o.optInt("count");
        return entries;
    }
}
