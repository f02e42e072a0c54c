package com.vk.dto.common;

import com.dalsaza.lite.data.JsonParser;
import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** A video. Borrowed: the smallest version that com.vk.api, the video lists and the live screen need. */
public class VideoFile extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<VideoFile> CREATOR = new Serializer.ParcelableCreator<VideoFile>() {
        public VideoFile createFromSerializer(Serializer s) {
            VideoFile video = new VideoFile(new JSONObject());
            video.ownerId = s.readInt();
            video.videoId = s.readInt();
            video.title = s.readString();
            video.ownerName = s.readString();
            video.ownerPhoto = s.readString();
            video.image = s.readStreamParcelable(Image.class.getClassLoader());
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
    /** The video's preview sizes ("image"), or null. */
    public Image image;
    /** Its counters and the user's marks ("likes": {"count", "user_likes"}, "comments", "views", "reposts": {"count"}). */
    public int likes;
    public int comments;
    public int views;
    public int reposts;
    public boolean liked;
    public boolean likeAvailable;
    public boolean canRepost;
    /** Bookmarked ("is_favorite"). */
    public boolean marked;
    /** When the user liked it, in ms (0: not known). */
    public long likeTime;
    /** A live video's broadcast: "started", "finished" and so on ("live_status"). */
    public String liveStatus;

    public static final JsonParser<VideoFile> PARSER = new JsonParser<VideoFile>() {
        @Override
        public VideoFile parse(JSONObject o) {
            return new VideoFile(o);
        }
    };

    public VideoFile(JSONObject json) {
        this.ownerId = json.optInt("owner_id");
        this.videoId = json.optInt("id");
        this.title = json.optString("title");
        this.image = json.has("image") ? new Image(json.optJSONArray("image")) : null;
        JSONObject likes = json.optJSONObject("likes");
        this.likes = likes == null ? 0 : likes.optInt("count");
        this.liked = likes != null && likes.optInt("user_likes") == 1;
        this.comments = json.optInt("comments");
        this.views = json.optInt("views");
        this.reposts = json.optJSONObject("reposts") == null ? 0 : json.optJSONObject("reposts").optInt("count");
        this.likeAvailable = json.optInt("can_like", 1) == 1;
        this.canRepost = json.optInt("can_repost", 1) == 1;
        this.marked = json.optBoolean("is_favorite") || json.optInt("is_favorite") == 1;
        this.liveStatus = json.optString("live_status");
    }

    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }

    /** One preview, or none. */
    public int getImagesCount() {
        return image == null ? 0 : 1;
    }

    /** The preview's address for the width; the video has one preview, so the index is not read. */
    public String getImageUrl(int index, int width) {
        return image == null ? null : image.urlForWidth(width);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(ownerId);
        s.writeInt(videoId);
        s.writeString(title);
        s.writeString(ownerName);
        s.writeString(ownerPhoto);
        s.writeStreamParcelable(image);
    }
}
