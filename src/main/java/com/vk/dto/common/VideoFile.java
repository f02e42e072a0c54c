package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** A video. Borrowed: the smallest version that com.vk.api and the video lists need. */
public class VideoFile extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<VideoFile> CREATOR = new Serializer.ParcelableCreator<VideoFile>() {
        public VideoFile createFromSerializer(Serializer s) {
            VideoFile video = new VideoFile(new JSONObject());
            video.ownerId = s.readInt();
            video.videoId = s.readInt();
            video.title = s.readString();
            video.ownerName = s.readString();
            video.ownerPhoto = s.readString();
            return video;
        }

        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    public int ownerId;
    public int videoId;
    public String title;
    /** The feed's track code of the video, from the row that shows it. */
    public String trackCode;
    public String ownerName;
    public String ownerPhoto;

    public VideoFile(JSONObject json) {
        this.ownerId = json.optInt("owner_id");
        this.videoId = json.optInt("id");
        this.title = json.optString("title");
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(ownerId);
        s.writeInt(videoId);
        s.writeString(title);
        s.writeString(ownerName);
        s.writeString(ownerPhoto);
    }
}
