package com.vk.newsfeed.posting.dto;

/** A poster background as the bottom panel offers it: its id and its small picture. */
public class PosterPreviewItem {
    private final int id;
    private final String preview;

    public PosterPreviewItem(int id, String preview) {
        this.id = id;
        this.preview = preview;
    }

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }
}
