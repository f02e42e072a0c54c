package com.vk.attachpicker.e.d;

import org.json.JSONObject;

public class ApiFilterWrapper {
    public final String id;
    public final String name;
    public final ApiFilter preset;
    public final int version;

    public ApiFilterWrapper(String id, String name, ApiFilter preset, int version) {
        this.id = id;
        this.name = name;
        this.preset = preset;
        this.version = version;
    }

    /**
     * A null or partial JSON gives empty id and name and version 0; toString shows only name and
     * id.
     */
    public ApiFilterWrapper(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        this.id = json.optString("id", "");
        this.name = json.optString("name", "");
        this.preset = new ApiFilter(json.optJSONObject("preset"));
        this.version = json.optInt("v");
    }

    @Override
    public String toString() {
        return "ApiFilterWrapper{name='" + this.name + '\'' + ", id='" + this.id + '\'' + '}';
    }
}
