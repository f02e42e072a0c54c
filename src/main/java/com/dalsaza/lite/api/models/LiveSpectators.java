package com.dalsaza.lite.api.models;

import org.json.JSONObject;

/** The spectators of a live video. Borrowed: the smallest version that com.vk.api needs. */
public class LiveSpectators {
    public LiveSpectators(JSONObject json) {
    }
}
