/*
 * Fetches the games page and fills a GamesPageData with its sections. parse first reads the plain
 * app lists, then builds tables of profiles and apps by id. Requests and activity entries use
 * these tables to resolve the users and apps they name, so the tables must be built before those
 * two sections. Each genre adds both a GameGenre and its own app list, stored under the genre's
 * id. The package-visible helpers are also used by other requests, such as CatalogLoader's use of
 * parseApps.
 */
package com.dalsaza.lite.api.apps;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.ApiApplication;
import com.vk.api.base.ApiRequest;
import com.vk.dto.games.GameGenre;
import com.vk.dto.games.GameRequest;
import com.vk.dto.stickers.StickerStockItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * apps.getGamesPage: the games page. Its lists ("my_games", "default_games", "html5_games", "banners" of
 * apps; "requests" and "activity" naming the users of "profiles" and the apps of "apps"; "genres", each
 * with its "apps") and the "sticker_achievement" pack.
 */
public class AppsGetGamesPage extends ApiRequest<AppsGetGamesPage$GamesPageData> {
    public AppsGetGamesPage() {
        super("apps.getGamesPage");
    }

    /**
     * A null array gives an empty list, so a missing section yields no games rather than an error.
     */
    static List<ApiApplication> parseApps(JSONArray items) {
        List<ApiApplication> apps = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            apps.add(new ApiApplication(items.optJSONObject(i)));
        }
        return apps;
    }

    /** The users of the response's "profiles", by id. */
    static SparseArray<UserProfile> parseProfiles(JSONObject o) {
        SparseArray<UserProfile> profiles = new SparseArray<>();
        JSONArray users = o.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            UserProfile user = new UserProfile(users.optJSONObject(i));
            // Profiles with the same id overwrite each other; the last one in the array stays.
            profiles.put(user.uid, user);
        }
        return profiles;
    }

    /** The apps of the response's "apps", by id. */
    static SparseArray<ApiApplication> parseAppsById(JSONObject o) {
        SparseArray<ApiApplication> apps = new SparseArray<>();
        for (ApiApplication app : parseApps(o.optJSONArray("apps"))) {
            // Apps are keyed by id; a repeated id keeps the last app.
            apps.put(app.id, app);
        }
        return apps;
    }

    @Override
    public AppsGetGamesPage$GamesPageData parse(JSONObject r) throws Exception {
        JSONObject o = r.getJSONObject("response");
        AppsGetGamesPage$GamesPageData data = new AppsGetGamesPage$GamesPageData();
        data.myGames.addAll(parseApps(o.optJSONArray("my_games")));
        data.defaultGames.addAll(parseApps(o.optJSONArray("default_games")));
        data.html5Games.addAll(parseApps(o.optJSONArray("html5_games")));
        data.banners.addAll(parseApps(o.optJSONArray("banners")));
        SparseArray<UserProfile> profiles = parseProfiles(o);
        SparseArray<ApiApplication> apps = parseAppsById(o);
        JSONArray requests = o.optJSONArray("requests");
        for (int i = 0; requests != null && i < requests.length(); i++) {
            data.requests.add(new GameRequest(requests.getJSONObject(i), profiles, apps));
        }
        data.feedEntries.addAll(AppsGetActivity.parseEntries(o.optJSONArray("activity"), profiles, apps));
        JSONArray genres = o.optJSONArray("genres");
        for (int i = 0; genres != null && i < genres.length(); i++) {
            GameGenre genre = new GameGenre(genres.getJSONObject(i));
            data.genres.add(genre);
            // Two genres with the same id would leave only the later one's games in genreGames,
            // though both stay in genres.
            data.genreGames.put(genre.id, parseApps(genres.getJSONObject(i).optJSONArray("apps")));
        }
        JSONObject sticker = o.optJSONObject("sticker_achievement");
        // Without "sticker_achievement", stickerAchievement stays null.
        if (sticker != null) {
            data.stickerAchievement = StickerStockItem.parse(sticker, 0);
        }
        return data;
    }
}
