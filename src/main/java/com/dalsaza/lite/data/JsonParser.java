package com.dalsaza.lite.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Builds one model object from its JSON form. */
public abstract class JsonParser<T> {
    public abstract T parse(JSONObject o) throws JSONException;

    /** The object under key parsed, or null when it is missing or does not parse. */
    public static <T> T parseObject(JSONObject json, String key, JsonParser<T> parser) {
        JSONObject o = json == null ? null : json.optJSONObject(key);
        try {
            return o == null ? null : parser.parse(o);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The array under key parsed item by item (items that give null or do not parse are left out), or null when it is missing. */
    public static <T> ArrayList<T> parseArray(JSONObject json, String key, JsonParser<T> parser) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                T item = array.optJSONObject(i) == null ? null : parser.parse(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            } catch (JSONException e) {
                // left out
            }
        }
        return list;
    }
}
