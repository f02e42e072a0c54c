/*
 * Wraps a Photo so it can travel as an attachment, and hands its image URL to code that takes any
 * ImageAttachment.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.photo.Photo;

/** A photo attached to a post or a feed entry. Borrowed: the smallest version that com.vk.dto needs. */
public class PhotoAttachment extends Attachment implements ImageAttachment {
    /**
     * CREATOR and serializeTo read and write only the photo, as one stream parcelable loaded with
     * Photo's class loader.
     */
    public static final Serializer.ParcelableCreator<PhotoAttachment> CREATOR = new Serializer.ParcelableCreator<PhotoAttachment>() {
        public PhotoAttachment createFromSerializer(Serializer s) {
            return new PhotoAttachment(s.<Photo>readStreamParcelable(Photo.class.getClassLoader()));
        }

        public PhotoAttachment[] newArray(int size) {
            return new PhotoAttachment[size];
        }
    };

    public final Photo photo;

    public PhotoAttachment(Photo photo) {
        this.photo = photo;
    }

    @Override
    public String getImageUrl() {
        // Returns the photo's url field as stored; no size is chosen here.
        return photo.url;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(photo);
    }
}
