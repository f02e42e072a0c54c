package com.vk.dto.games;

/** A sticker achievement from an entry's text: the two highlighted parts and the text between them. */
public class GameFeedEntry$Achievement {
    public final String highlight1;
    public final String middle;
    public final String highlight2;

    public GameFeedEntry$Achievement(String highlight1, String middle, String highlight2) {
        this.highlight1 = highlight1;
        this.middle = middle;
        this.highlight2 = highlight2;
    }
}
