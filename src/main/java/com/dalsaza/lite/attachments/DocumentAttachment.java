package com.dalsaza.lite.attachments;

import com.dalsaza.lite.api.Document;

/** A document attached to a post or a message, with the point where its GIF stopped playing. */
public class DocumentAttachment {
    private final Document document;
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
}
