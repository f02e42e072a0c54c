package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;

/** A poll attached to a board topic: the smallest form that the board's comments need. */
public class PollAttachment extends Attachment {
    public static final Serializer.ParcelableCreator<PollAttachment> CREATOR = new Serializer.ParcelableCreator<PollAttachment>() {
        public PollAttachment createFromSerializer(Serializer s) {
            return new PollAttachment(s.readInt(), s.readInt(), s.readString());
        }

        public PollAttachment[] newArray(int size) {
            return new PollAttachment[size];
        }
    };

    public final int ownerId;
    public final int id;
    public final String question;

    public PollAttachment(int ownerId, int id, String question) {
        this.ownerId = ownerId;
        this.id = id;
        this.question = question;
    }

    /** A poll that a picker returns; its question is not known here. */
    public PollAttachment(com.vk.dto.polls.Poll poll) {
        this(poll.getOwnerId(), poll.getId(), null);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(ownerId);
        s.writeInt(id);
        s.writeString(question);
    }
}
