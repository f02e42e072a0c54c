package com.dalsaza.lite.api.models.settings;

import org.json.JSONObject;

/** A section of notification settings. Borrowed: the smallest version that com.vk.api needs. */
public class SettingsSection {
    public SettingsSection(JSONObject json) {
    }
}
