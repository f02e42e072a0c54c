package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** One size of an image: its url and dimensions. */
public class ImageSize extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<ImageSize> CREATOR = new ImageSizeCreator();

    private final String url;
    private final int width;
    private final int height;

    public ImageSize(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public ImageSize(JSONObject o) {
        this(o.optString("url"), o.optInt("width"), o.optInt("height"));
    }

    ImageSize(Serializer s) {
        this(s.readString(), s.readInt(), s.readInt());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(url);
        s.writeInt(width);
        s.writeInt(height);
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
