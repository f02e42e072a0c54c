package com.vk.dto.photo;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A photo: its id, owner and album, its caption and picture, its counters, the user's marks and its tags. */
public class Photo extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<Photo> CREATOR = new Serializer.ParcelableCreator<Photo>() {
        public Photo createFromSerializer(Serializer s) {
            Photo p = new Photo();
            p.id = s.readInt();
            p.ownerId = s.readInt();
            p.comments = s.readInt();
            p.likes = s.readInt();
            p.reposts = s.readInt();
            p.canComment = s.readBoolean();
            p.isFavorite = s.readBoolean();
            p.isLiked = s.readBoolean();
            p.albumId = s.readInt();
            p.text = s.readString();
            p.url = s.readString();
            return p;
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public int id;
    public int ownerId;
    public int comments;
    public int likes;
    public int reposts;
    public boolean canComment;
    public boolean isFavorite;
    public boolean isLiked;
    public int albumId;
    public String text;
    /** The largest of the photo's sizes. */
    public String url;
    public ArrayList<PhotoTag> tags = new ArrayList<>();

    public Photo() {
    }

    /** The URL for a use such as "photo"; only the largest size is kept, so each use gets it. */
    public String getUrl(String use) {
        return url;
    }

    /** A photo as the API gives it (photos.getAll, photos.get). */
    public Photo(JSONObject o) {
        id = o.optInt("id");
        ownerId = o.optInt("owner_id");
        albumId = o.optInt("album_id");
        text = o.optString("text");
        JSONArray sizes = o.optJSONArray("sizes");
        if (sizes != null && sizes.length() > 0) {
            url = sizes.optJSONObject(sizes.length() - 1).optString("url");
        }
        likes = o.has("likes") ? o.optJSONObject("likes").optInt("count") : 0;
        isLiked = o.has("likes") && o.optJSONObject("likes").optInt("user_likes") == 1;
        comments = o.has("comments") ? o.optJSONObject("comments").optInt("count") : 0;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeInt(comments);
        s.writeInt(likes);
        s.writeInt(reposts);
        s.writeBoolean(canComment);
        s.writeBoolean(isFavorite);
        s.writeBoolean(isLiked);
        s.writeInt(albumId);
        s.writeString(text);
        s.writeString(url);
    }
}
