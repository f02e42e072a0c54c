/*
 * Wraps a VideoFile as an attachment that writes and reads only that video through a Serializer.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.common.VideoFile;

/** A video attached to a post. */
public class VideoAttachment extends Attachment {
    public static final Serializer.ParcelableCreator<VideoAttachment> CREATOR = new Serializer.ParcelableCreator<VideoAttachment>() {
        public VideoAttachment createFromSerializer(Serializer s) {
            // Reads the video back as one stream parcelable with VideoFile's class loader,
            // matching serializeTo.
            return new VideoAttachment(s.<VideoFile>readStreamParcelable(VideoFile.class.getClassLoader()));
        }

        public VideoAttachment[] newArray(int size) {
            return new VideoAttachment[size];
        }
    };

    public final VideoFile video;

    public VideoAttachment(VideoFile video) {
        this.video = video;
    }

    /**
     * Returns the same object as the public video field.
     */
    public VideoFile getVideoFile() {
        return video;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(video);
    }
}
