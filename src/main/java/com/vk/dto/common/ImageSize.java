/*
 * One variant of an image, its url and width, among which Image chooses by width. It is built from
 * API JSON or read back from a Serializer. Reading uses the order that serializeTo writes, url
 * then width.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** One size of an image: its url and width. */
public class ImageSize extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<ImageSize> CREATOR = new ImageSizeCreator();

    private final String url;
    private final int width;

    public ImageSize(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public ImageSize(JSONObject o) {
        // A missing url becomes an empty string and a missing width becomes 0.
        this(o.optString("url"), o.optInt("width"));
    }

    ImageSize(Serializer s) {
        this(s.readString(), s.readInt());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(url);
        s.writeInt(width);
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
