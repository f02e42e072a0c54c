package com.dalsaza.lite.attachments;

import com.dalsaza.lite.api.Document;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;

/** A document as an attachment: what a document upload ends with. */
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

    public DocumentAttachment(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    @Override
    public void serializeTo(Serializer s) {
        document.serializeTo(s);
    }
}
