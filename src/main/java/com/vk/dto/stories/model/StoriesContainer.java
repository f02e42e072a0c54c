package com.vk.dto.stories.model;

import java.util.ArrayList;

/** One author's stories, as the stories block and the viewer show them. */
public class StoriesContainer {
    public final int ownerId;
    public final String ownerName;
    public final ArrayList<StoryEntry> stories;

    public StoriesContainer(int ownerId, String ownerName, ArrayList<StoryEntry> stories) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.stories = stories;
    }

    /** A live broadcast leads the container. */
    public boolean isLive() {
        return !stories.isEmpty() && stories.get(0).isLive();
    }
}
