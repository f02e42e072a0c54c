package com.dalsaza.lite.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds one model object from its JSON form. */
public abstract class JsonParser<T> {
    public abstract T parse(JSONObject o) throws JSONException;
}
