/*
 * Keeps only a poll photo's id and owner id. parse reads them from JSON, and CREATOR reads them
 * from a Serializer stream.
 */
package com.vk.dto.polls;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/** A poll's background photo, as polls.savePhoto answers it. Borrowed: the smallest version that com.vk.api needs. */
public class PhotoPoll extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<PhotoPoll> CREATOR = new Serializer.ParcelableCreator<PhotoPoll>() {
        public PhotoPoll createFromSerializer(Serializer s) {
            PhotoPoll photo = new PhotoPoll();
            // Reads in serializeTo's order, id then ownerId; changing one side alone would swap
            // the two values.
            photo.id = s.readInt();
            photo.ownerId = s.readInt();
            return photo;
        }

        public PhotoPoll[] newArray(int size) {
            return new PhotoPoll[size];
        }
    };

    public int id;
    public int ownerId;

    public static PhotoPoll parse(JSONObject json) {
        PhotoPoll photo = new PhotoPoll();
        // A missing key gives 0 for either field.
        photo.id = json.optInt("id");
        photo.ownerId = json.optInt("owner_id");
        return photo;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
    }
}
