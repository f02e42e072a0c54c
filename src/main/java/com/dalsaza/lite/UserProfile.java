package com.dalsaza.lite;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** A user: id, full name and photo url. */
public class UserProfile extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<UserProfile> CREATOR = new Serializer.ParcelableCreator<UserProfile>() {
        public UserProfile createFromSerializer(Serializer s) {
            UserProfile user = new UserProfile(new JSONObject());
            user.uid = s.readInt();
            user.fullName = s.readString();
            user.photo = s.readString();
            user.domain = s.readString();
            user.isFriend = s.readBoolean();
            user.online = s.readBoolean();
            user.female = s.readBoolean();
            user.friendStatus = s.readInt();
            return user;
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public int uid;
    public String fullName;
    public String photo;
    /** The short name of the user's address, or null. */
    public String domain;
    public boolean isFriend;
    public boolean online;
    public boolean female;
    /** 0 none, 1 the user was asked, 2 the user asks, 3 friends. */
    public int friendStatus;

    /** A user as the server describes them: the photo is the largest of the sizes the request asked for. */
    public UserProfile(JSONObject json) {
        this.uid = json.optInt("id");
        this.fullName = (json.optString("first_name") + " " + json.optString("last_name")).trim();
        this.isFriend = json.optInt("is_friend") == 1;
        this.online = json.optInt("online") == 1;
        this.domain = json.optString("domain", null);
        this.female = json.optInt("sex") == 1;
        this.friendStatus = json.optInt("friend_status");
        for (String field : new String[]{"photo_200", "photo_100", "photo_50"}) {
            if (json.has(field)) {
                this.photo = json.optString(field);
                break;
            }
        }
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(uid);
        s.writeString(fullName);
        s.writeString(photo);
        s.writeString(domain);
        s.writeBoolean(isFriend);
        s.writeBoolean(online);
        s.writeBoolean(female);
        s.writeInt(friendStatus);
    }
}
