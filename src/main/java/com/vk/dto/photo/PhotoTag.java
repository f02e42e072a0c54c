package com.vk.dto.photo;

import org.json.JSONObject;

/** A tag on a photo: who is marked (uid 0 for a thing, not a user) and the frame, in percent of the photo. */
public class PhotoTag {
    public int uid;
    public String name;
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public PhotoTag(JSONObject o) {
        uid = o.optInt("user_id");
        name = o.optString("tagged_name");
        x1 = o.optDouble("x", 0);
        y1 = o.optDouble("y", 0);
        x2 = o.optDouble("x2", 0);
        y2 = o.optDouble("y2", 0);
    }
}
