/*
 * A community parsed from JSON that can be written to and read back from a Serializer stream.
 * CREATOR and serializeTo must handle the same five fields in the same order.
 */
package com.dalsaza.lite.api.models;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** A community: id, name and photo url. */
public class Group extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<Group> CREATOR = new Serializer.ParcelableCreator<Group>() {
        public Group createFromSerializer(Serializer s) {
            // Fields are read in the order serializeTo writes them: id, name, photo, membership
            // flag, then status. Changing one side without the other misreads the stream.
            Group group = new Group();
            group.id = s.readInt();
            group.name = s.readString();
            group.photo = s.readString();
            group.isMember = s.readBoolean();
            group.memberStatus = s.readInt();
            return group;
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public int id;
    public String name;
    public String photo;
    public boolean isMember;
    /** 0 not a member, 1 a member, 2 not sure (an event), 3 declined, 4 asked, 5 invited. */
    public int memberStatus;

    public Group() {
    }

    public Group(JSONObject json) {
        this.id = json.optInt("id");
        this.name = json.optString("name");
        // Without photo_100, photo is null rather than an empty string.
        this.photo = json.optString("photo_100", null);
        // Only the value 1 counts as a member; 0 or absence gives false.
        this.isMember = json.optInt("is_member") == 1;
        this.memberStatus = json.optInt("member_status");
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(name);
        s.writeString(photo);
        s.writeBoolean(isMember);
        s.writeInt(memberStatus);
    }
}
