/*
 * Holds one int per template constant, indexed by ordinal: import_ maps to 1, and every other
 * template keeps the default 0.
 */
package com.vk.newsfeed.adapters;

import com.vk.dto.newsfeed.entries.ProfilesRecommendations;

// Maps template ordinals to switch case numbers
public final class TemplateSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ProfilesRecommendations.InfoCard.Template.values().length];

    static {
        $EnumSwitchMapping$0[ProfilesRecommendations.InfoCard.Template.import_.ordinal()] = 1;
    }
}
