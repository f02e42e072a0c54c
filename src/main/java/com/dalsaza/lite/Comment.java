package com.dalsaza.lite;

/** A comment that can be liked: its like state and count. */
public interface Comment {
    boolean isLiked();

    void setLiked(boolean liked);

    void setLikesCount(int count);
}
