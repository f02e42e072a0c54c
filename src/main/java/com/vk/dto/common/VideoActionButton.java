package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/** A video's action button: its title, the link it opens and the kind of that link, written in that order. */
public class VideoActionButton extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<VideoActionButton> CREATOR = new VideoActionButtonCreator();
    public final String title;
    public final String url;
    public final String type;

    public VideoActionButton(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(title);
        s.writeString(url);
        s.writeString(type);
    }
}
