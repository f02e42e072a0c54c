/*
 * Wraps an API document as an attachment, written to and read from a Serializer by way of the
 * document's own CREATOR. Only the document is written, so playbackPosition, a plain field set by
 * callers, comes back as 0 after a round trip.
 */
package com.dalsaza.lite.attachments;

import com.dalsaza.lite.api.Document;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;

/** A document attached to a post or a message (what a document upload ends with), with the point where its GIF stopped playing. */
public class DocumentAttachment extends Attachment {
    public static final Serializer.ParcelableCreator<DocumentAttachment> CREATOR = new Serializer.ParcelableCreator<DocumentAttachment>() {
        public DocumentAttachment createFromSerializer(Serializer s) {
            return new DocumentAttachment(Document.CREATOR.createFromSerializer(s));
        }

        public DocumentAttachment[] newArray(int size) {
            return new DocumentAttachment[size];
        }
    };

    public final Document document;
    /**
     * Not serialized; it starts at 0 for every new instance, including one made by CREATOR.
     */
    private int playbackPosition;

    public DocumentAttachment(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(int position) {
        this.playbackPosition = position;
    }

    @Override
    public void serializeTo(Serializer s) {
        document.serializeTo(s);
    }
}
