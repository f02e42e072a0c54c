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

    /** A null object gives an app with id 0 and no texts. */
    public ApiApplication(JSONObject json) {
        JSONObject o = json == null ? new JSONObject() : json;
        id = o.optInt("id");
        title = o.optString("title", null);
        description = o.optString("description", null);
        installed = o.optBoolean("is_installed");
        inMenu = o.optBoolean("is_in_menu");
        icon = new Image(o.optJSONArray("icon"));
    }
}
