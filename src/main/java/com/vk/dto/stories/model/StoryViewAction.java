package com.vk.dto.stories.model;

/** An action on a viewed story that a story ad's statistics entry is kept for; no file names the actions. */
public class StoryViewAction {
}
