package com.vk.dto.photo;

import com.vk.core.serialize.Serializer;

/** A photo: its id and owner, its counters and the user's marks on it. */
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
    }
}
