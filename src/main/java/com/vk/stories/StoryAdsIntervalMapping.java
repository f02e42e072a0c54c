/*
 * Lookup table mapping story ad interval type ordinals to switch case numbers 1 to 3; any ordinal
 * not assigned stays 0.
 */
package com.vk.stories;

import com.vk.dto.stories.model.StoriesAds;

public final class StoryAdsIntervalMapping {
    /**
     * Sized by the enum's value count, so every interval type ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[StoriesAds.Settings.IntervalType.values().length];

    static {
        $EnumSwitchMapping$0[StoriesAds.Settings.IntervalType.TIME.ordinal()] = 1;
        $EnumSwitchMapping$0[StoriesAds.Settings.IntervalType.STORIES_AND_AUTHORS.ordinal()] = 2;
        $EnumSwitchMapping$0[StoriesAds.Settings.IntervalType.STORIES_AND_AUTHORS_AND_TIME.ordinal()] = 3;
    }
}
