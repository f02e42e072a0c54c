package com.dalsaza.lite.data;

import com.vk.dto.common.Image;

import org.json.JSONObject;

/** An app of the platform: its id, title, description, icon, and whether the user installed it and keeps it in the menu. */
public class ApiApplication {
    public int id;
    public String title;
    public String description;
    public boolean installed;
    public boolean inMenu;
    public Image icon;
    /** A game's leaderboard: 1 by points, 2 by levels, 0 none. */
    public int leaderboardType;
    /** The page of an app that runs in the web view (an HTML5 game). */
    public String webviewUrl;
    /** The JSON that the app was read from, to be read again after a parcel. */
    public final String json;

    /** A null object gives an app with id 0 and no texts. */
    public ApiApplication(JSONObject json) {
        JSONObject o = json == null ? new JSONObject() : json;
        id = o.optInt("id");
        title = o.optString("title", null);
        description = o.optString("description", null);
        installed = o.optBoolean("is_installed");
        inMenu = o.optBoolean("is_in_menu");
        icon = new Image(o.optJSONArray("icon"));
        leaderboardType = o.optInt("leaderboard_type");
        webviewUrl = o.optString("webview_url", null);
        this.json = o.toString();
    }
}
