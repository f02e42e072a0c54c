package com.vk.attachpicker.e.d;

import org.json.JSONObject;

/**
 * A filter's preset: how far it moves the photo's brightness (-1..1, 0 keeps it), contrast and
 * saturation (factors, 1 keeps them). A null or partial preset keeps what it doesn't name.
 */
public class ApiFilter {
    public final float brightness;
    public final float contrast;
    public final float saturation;

    public ApiFilter(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        this.brightness = (float) json.optDouble("brightness", 0);
        this.contrast = (float) json.optDouble("contrast", 1);
        this.saturation = (float) json.optDouble("saturation", 1);
    }
}
