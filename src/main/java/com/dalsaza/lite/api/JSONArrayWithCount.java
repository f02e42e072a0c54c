package com.dalsaza.lite.api;

import org.json.JSONArray;

/** One page of a list from the server, and the count of the whole list. */
public final class JSONArrayWithCount {
    public final JSONArray array;
    public final int count;

    public JSONArrayWithCount(JSONArray array, int count) {
        this.array = array;
        this.count = count;
    }
}
