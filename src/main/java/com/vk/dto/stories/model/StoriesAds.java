package com.vk.dto.stories.model;

/** The stories' ads: how the interval between two ads is counted. */
public class StoriesAds {
    public static class Settings {
        /**
         * Constants are declared in this order, so reordering them changes their ordinal() values.
         */
        public enum IntervalType {
            STORIES_AND_AUTHORS,
            TIME,
            STORIES_AND_AUTHORS_AND_TIME
        }
    }
}
