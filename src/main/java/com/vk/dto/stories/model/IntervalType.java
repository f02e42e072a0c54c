package com.vk.dto.stories.model;

/**
 * Constants are declared in this order, so reordering them changes their ordinal() values.
 */
public enum IntervalType {
    STORIES_AND_AUTHORS,
    TIME,
    STORIES_AND_AUTHORS_AND_TIME
}
