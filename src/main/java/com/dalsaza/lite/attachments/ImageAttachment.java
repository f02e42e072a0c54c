package com.dalsaza.lite.attachments;

/** An attachment that shows as an image: the lists prefetch its picture. */
public interface ImageAttachment {
    String getImageUrl();
}
