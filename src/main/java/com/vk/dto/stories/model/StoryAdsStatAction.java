package com.vk.dto.stories.model;

/** A story ad's statistics entry, picked by its view action (StoryActionMatcher); no file shows what else it holds. */
public class StoryAdsStatAction {
    private final StoryViewAction action;

    public StoryAdsStatAction(StoryViewAction action) {
        this.action = action;
    }

    public StoryViewAction getAction() {
        return action;
    }
}
